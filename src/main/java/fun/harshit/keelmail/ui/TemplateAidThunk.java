/*
 * Holds a captured String and a single-argument callback, and on invoke hands both to a link
 * handler for classId 0 or a variable-insertion helper for any other value.
 */
package fun.harshit.keelmail.ui;

public final class TemplateAidThunk implements X1.a_2 {
    public final int classId;
    public final X1.c_2 callback;
    public final String link;

    /**
     * Order is classId, String, callback, which differs from the other thunks where classId comes
     * last.
     */
    public TemplateAidThunk(int i, String str, X1.c_2 function1) {
        this.classId = i;
        this.callback = function1;
        this.link = str;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                String url = this.link;
                return ReaderKt$SenderActions$2.invokeOnLink(callback, url);
            default:
                return RuleEditorKt$TemplateAids$1.insertVariable(callback, this.link);
        }
    }
}
