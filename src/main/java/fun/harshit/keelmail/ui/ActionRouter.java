/*
 * Forwards single-argument UI callbacks to static handlers, with one class serving many call sites
 * instead of one class per handler. Each instance captures one shared state object and a classId,
 * and both are fixed at construction. On invoke the argument is cast to the type the selected
 * handler expects: a Boolean that is unboxed, a String, a List or a SwipeAct. That handler's
 * return value is passed back unchanged. Handlers grouped under the same outer name, such as the
 * account setup fields for classId 15 to 19, are told apart only by classId.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.SwipeAct;

import java.util.List;

public final class ActionRouter implements X1.c_2 {
    // Selects which callback this instance forwards to.
    public final int classId;
    /**
     * The same state object goes to every handler, whichever classId is set, so what it must hold
     * depends on the classId it is paired with.
     */
    public final P.h0_2 state;

    /**
     * The parameter order (state, classId) differs from the field order, so a call written as
     * (classId, state) will not compile, not silently swap.
     */
    public ActionRouter(P.h0_2 state, int classId) {
        this.classId = classId;
        this.state = state;
    }

    /**
     * A value of the wrong runtime type for the chosen case throws ClassCastException, and a null
     * for a Boolean case throws NullPointerException when it is unboxed.
     */
    @Override
    public final Object invoke(Object obj) {
        // Each case passes the argument through as given, without parsing it. For example, classId
        // 16 called with "993" hands the String "993" to updateImapPort, and classId 14 called
        // with Boolean.TRUE hands the primitive true to onDefaultToggled.
        switch (this.classId) {
            case 0:
                return AutomationUiKt$AutomationsScreen$list$1$1$5.setFlowLive(this.state, ((Boolean) obj).booleanValue());
            case 1:
                return AutomationUiKt$TemplatesScreen$5.setName(this.state, (String) obj);
            case 2:
                return AutomationUiKt$TemplatesScreen$5.setSubject(this.state, (String) obj);
            case 3:
                return AutomationUiKt$TemplatesScreen$5.setBody(this.state, (String) obj);
            case 4:
                return AutomationUiKt$TemplatesScreen$5.setHtml(this.state, ((Boolean) obj).booleanValue());
            case 5:
                return AutomationUiKt$TemplatesScreen$5.appendBody(this.state, (String) obj);
            case 6:
                return ComposeUiKt$ComposeScreen$11.setUrl(this.state, (String) obj);
            case 7:
                return MailAppKt$MailApp$2$1$2.setFilter(this.state, (String) obj);
            case 8:
                return MailAppKt$MailApp$2$1$2.setQuery(this.state, (String) obj);
            case 9:
                return MailAppKt$MailApp$2$1$2.navigateToAccount(this.state, (String) obj);
            case 10:
                return SenderRulesUiKt$SenderRulesScreen$1$1$1.setAddressText(this.state, (String) obj);
            case 11:
                return SettingsUiKt$AccountDetailScreen$4.onNameChanged(this.state, (String) obj);
            case 12:
                return SettingsUiKt$AccountDetailScreen$4.onAddressChanged(this.state, (String) obj);
            case 13:
                return SettingsUiKt$AccountDetailScreen$4.onSignatureChanged(this.state, (String) obj);
            case 14:
                return SettingsUiKt$AccountDetailScreen$4.onDefaultToggled(this.state, ((Boolean) obj).booleanValue());
            case 15:
                return SettingsUiKt$AccountSetupScreen$1$1$6.updateImapHost(this.state, (String) obj);
            case 16:
                return SettingsUiKt$AccountSetupScreen$1$1$6.updateImapPort(this.state, (String) obj);
            case 17:
                return SettingsUiKt$AccountSetupScreen$1$1$6.updateSmtpHost(this.state, (String) obj);
            case 18:
                return SettingsUiKt$AccountSetupScreen$1$1$6.updateSmtpPort(this.state, (String) obj);
            case 19:
                return SettingsUiKt$AccountSetupScreen$1$1$6.updateUser(this.state, (String) obj);
            case 20:
                return SettingsUiKt$SettingsScreen$1$1$3.onSwipeStartPicked(this.state, (SwipeAct) obj);
            case 21:
                return SettingsUiKt$SettingsScreen$1$1$3.onSwipeEndPicked(this.state, (SwipeAct) obj);
            case 22:
                return SettingsUiKt$SettingsScreen$1$1$4.onIdleToggled(this.state, ((Boolean) obj).booleanValue());
            case 23:
                return SettingsUiKt$SettingsScreen$1$1$7.onImagesChanged(this.state, ((Boolean) obj).booleanValue());
            case 24:
                return SettingsUiKt$SettingsScreen$1$1$7.onInvertChanged(this.state, ((Boolean) obj).booleanValue());
            case 25:
                return SettingsUiKt$SettingsScreen$1$1$7.onWifiChanged(this.state, ((Boolean) obj).booleanValue());
            case 26:
                return SettingsUiKt$SettingsScreen$1$1$9.onKillChanged(this.state, ((Boolean) obj).booleanValue());
            case 27:
                return ComposeUiKt.setToList(this.state, (List) obj);
            case 28:
                return ComposeUiKt.setTypedTo(this.state, (String) obj);
            // Any classId outside 0 to 28, including negative values or 29 and above, falls
            // through to setCcList, so a mistyped id expects a List rather than failing.
            default:
                return ComposeUiKt.setCcList(this.state, (List) obj);
        }
    }
}
