/*
 * Routes a new value for one field of a captured MailCondition to its RuleEditorKt handler,
 * together with next. Kinds 0 to 8 each pick a handler and any other kind edits the search text.
 * p1 is a Boolean for kind 6, an Integer for kinds 7 and 8, and a String otherwise.
 */
package fun.harshit.keelmail.ui;

import X1.Function1;

import fun.harshit.keelmail.core.MailCondition;

// Merged lambda: kind selects which condition field the new value updates.
public final class RuleConditionMapper implements Function1 {
    public final int kind;
    public final Function1 next;
    public final MailCondition condition;

    public RuleConditionMapper(Function1 next, MailCondition condition, int kind) {
        this.kind = kind;
        this.next = next;
        this.condition = condition;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                String text = (String) p1;
                return RuleEditorKt.onSubjectContainsChange(next, this.condition, text);
            }
            case 1: {
                String text = (String) p1;
                return RuleEditorKt.onBodyContainsChange(next, this.condition, text);
            }
            case 2: {
                String text = (String) p1;
                return RuleEditorKt.onHasAttachmentTextChange(next, this.condition, text);
            }
            case 3: {
                String text = (String) p1;
                return RuleEditorKt.onListChange(next, this.condition, text);
            }
            // Kinds 4 and 5 cast p1 to String, so a Boolean passed there throws
            // ClassCastException.
            case 4: {
                String text = (String) p1;
                return RuleEditorKt.onHasAttachmentChange(next, this.condition, text);
            }
            case 5: {
                String text = (String) p1;
                return RuleEditorKt.onIsReplyChange(next, this.condition, text);
            }
            case 6: {
                boolean removal = ((Boolean) p1).booleanValue();
                return RuleEditorKt.onListIdAbsentChange(next, this.condition, removal);
            }
            case 7: {
                // Example: kind 7 with invoke(1024) calls onMinSizeChange(next, condition, 1024);
                // a null argument throws NullPointerException on unboxing.
                int path = (Integer) p1;
                return RuleEditorKt.onMinSizeChange(next, this.condition, path);
            }
            case 8: {
                int path = (Integer) p1;
                return RuleEditorKt.onMaxSizeChange(next, this.condition, path);
            }
            default: {
                String text = (String) p1;
                return RuleEditorKt.onSearchChange(next, this.condition, text);
            }
        }
    }
}
