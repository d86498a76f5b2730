/*
 * Lazily builds one piece of composer state from a single ComposeData, as a zero-argument
 * callback. classId picks which ComposeUiKt builder reads the data: account, identity,
 * attachments, recipients, event, draft id, cc/bcc visibility, subject or body.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.data.ComposeData;

public final class ComposeDataThunk implements X1.a_2 {
    public final int classId;
    public final ComposeData data;

    public ComposeDataThunk(ComposeData composeData, int i) {
        this.classId = i;
        this.data = composeData;
    }

    @Override
    public final Object invoke() {
        // For example, classId 3 returns toState(data) and classId 7 returns bccState(data). Any
        // value other than 0 to 9 falls to bodyState, so a mistyped id quietly yields body state.
        switch (this.classId) {
            case 0:
                return ComposeUiKt.accountIdState(this.data);
            case 1:
                return ComposeUiKt.identityIdState(this.data);
            case 2:
                return ComposeUiKt.attachmentsState(this.data);
            case 3:
                return ComposeUiKt.toState(this.data);
            case 4:
                return ComposeUiKt.eventJsonState(this.data);
            case 5:
                return ComposeUiKt.ccState(this.data);
            case 6:
                return ComposeUiKt.draftIdState(this.data);
            case 7:
                return ComposeUiKt.bccState(this.data);
            case 8:
                return ComposeUiKt.ccBccVisibleState(this.data);
            case 9:
                return ComposeUiKt.subjectState(this.data);
            default:
                return ComposeUiKt.bodyState(this.data);
        }
    }
}
