/*
 * A second single-argument router over one shared state object for composer, search and settings
 * fields. classId selects the handler and the type the argument is cast to: a String, a List, an
 * EventData or an O0.I.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.EventData;

import java.util.List;

public final class StringActionRouter implements X1.c_2 {
    // Selects which callback this instance forwards to.
    public final int classId;
    /**
     * Passed unchanged to every handler, so a given instance must be built with the state that its
     * classId's handler works on.
     */
    public final P.h0_2 state;

    public StringActionRouter(P.h0_2 state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // For example, classId 3 with "Hi" passes "Hi" to setSubjectText. A List given for a
        // String case throws ClassCastException.
        switch (this.classId) {
            case 0:
                return ComposeUiKt.setCcTyped(this.state, (String) obj);
            case 1:
                return ComposeUiKt.setBccList(this.state, (List) obj);
            case 2:
                return ComposeUiKt.setBccTyped(this.state, (String) obj);
            case 3:
                return ComposeUiKt.setSubjectText(this.state, (String) obj);
            case 4:
                return ComposeUiKt.setEventJson(this.state, (EventData) obj);
            case 5:
                return ComposeUiKt.setBodyState(this.state, (O0.I) obj);
            case 6:
                return MailAppKt.setSearchText(this.state, (String) obj);
            case 7:
                return SettingsUiKt.setName(this.state, (String) obj);
            // classId 8 and every other unlisted value go to setPassword.
            default:
                return SettingsUiKt.setPassword(this.state, (String) obj);
        }
    }
}
