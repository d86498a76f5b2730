/*
 * Click action binding a single string and a kind. Invoke passes the string to one of eight
 * lookups or actions in the reader, settings or sheets code and returns the result.
 */
package fun.harshit.keelmail.ui;

public final class StringCallThunk implements callbacks.ClickAction {
    public final int kind;
    public final String text;

    public StringCallThunk(String str, int i) {
        this.kind = i;
        this.text = str;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 3 both call a findAccount, but on different targets. Kind 7 and any unlisted
        // value load the sorted folders.
        switch (this.kind) {
            case 0:
                return ReaderKt.findAccount(this.text);
            case 1:
                return ReaderKt.undoDelete(this.text);
            case 2:
                return ReaderKt.undoArchive(this.text);
            case 3:
                return SettingsUiKt.findAccount(this.text);
            case 4:
                return SettingsUiKt.identitiesList(this.text);
            case 5:
                return SettingsUiKt.loadAccount(this.text);
            case 6:
                return SettingsUiKt.clearAutoReplyHistory(this.text);
            default:
                return SheetsKt.loadSortedFolders(this.text);
        }
    }
}
