package fun.harshit.keelmail.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Here classId is the first constructor argument, unlike the neighbouring thunks. classId 0 hands
 * link to invokeOnLink, and every other value hands it to insertVariable with the same callback.
 */
public final class TemplateAidThunk implements Function0 {
    public final int classId;
    public final Function1 callback;
    public final String link;

    public TemplateAidThunk(int i, String str, Function1 function1) {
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
