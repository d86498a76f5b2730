/*
 * Turns one edited value into a call that updates a captured Action, forwarding next so the
 * handler can pass the result on. kind picks one of nineteen handlers, and the type of p1 follows
 * from it: an Integer for kind 1, a Boolean for kinds 5 and 16 and for the default case, and a
 * String for every other case.
 */
package fun.harshit.keelmail.ui;

import X1.Function1;

import fun.harshit.keelmail.core.Action;

// Merged lambda: kind selects which action field the new value updates.
public final class RuleActionMapper implements Function1 {
    /**
     * Values 0 to 17 have their own case; 18 and every other value, negatives included, reach
     * onAsReplyChange.
     */
    public final int kind;
    public final Function1 next;
    public final Action action;

    public RuleActionMapper(Function1 next, Action action, int kind) {
        this.kind = kind;
        this.next = next;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p1) {
        // A p1 of the wrong type for the stored kind throws ClassCastException, and a null Integer
        // or Boolean throws NullPointerException on unboxing; a null String is passed through to
        // the handler.
        switch (kind) {
            case 0: {
                String text = (String) p1;
                return RuleEditorKt.onCcChange(next, this.action, text);
            }
            case 1: {
                // Example: with kind 1, invoke(30) unboxes to 30 and calls
                // onDelayMinutesChange(next, action, 30).
                int path = (Integer) p1;
                return RuleEditorKt.onDelayMinutesChange(next, this.action, path);
            }
            case 2: {
                String text = (String) p1;
                return RuleEditorKt.onActionValueChange(next, this.action, text);
            }
            case 3: {
                String text = (String) p1;
                return RuleEditorKt.onReplyBodyChange(next, this.action, text);
            }
            case 4: {
                String text = (String) p1;
                return RuleEditorKt.onReplyTemplateChange(next, this.action, text);
            }
            case 5: {
                // Kinds 5 and 16 and the default case unbox a Boolean before the call, so the
                // handler receives a primitive boolean.
                boolean removal = ((Boolean) p1).booleanValue();
                return RuleEditorKt.onReplyAsReplyChange(next, this.action, removal);
            }
            case 6: {
                String text = (String) p1;
                return RuleEditorKt.insertIntoReplyBody(next, this.action, text);
            }
            case 7: {
                String text = (String) p1;
                return RuleEditorKt.onForwardToChange(next, this.action, text);
            }
            case 8: {
                String text = (String) p1;
                return RuleEditorKt.onForwardNoteChange(next, this.action, text);
            }
            case 9: {
                String text = (String) p1;
                return RuleEditorKt.onBccChange(next, this.action, text);
            }
            case 10: {
                String text = (String) p1;
                return RuleEditorKt.onNotifyTitleChange(next, this.action, text);
            }
            case 11: {
                String text = (String) p1;
                return RuleEditorKt.onNotifyTextChange(next, this.action, text);
            }
            case 12: {
                String text = (String) p1;
                return RuleEditorKt.onTemplateIdChange(next, this.action, text);
            }
            case 13: {
                String text = (String) p1;
                return RuleEditorKt.onToChange(next, this.action, text);
            }
            case 14: {
                String text = (String) p1;
                return RuleEditorKt.onSubjectChange(next, this.action, text);
            }
            case 15: {
                String text = (String) p1;
                return RuleEditorKt.onBodyChange(next, this.action, text);
            }
            case 16: {
                boolean removal = ((Boolean) p1).booleanValue();
                return RuleEditorKt.onHtmlChange(next, this.action, removal);
            }
            case 17: {
                String text = (String) p1;
                return RuleEditorKt.insertIntoBody(next, this.action, text);
            }
            default: {
                boolean removal = ((Boolean) p1).booleanValue();
                return RuleEditorKt.onAsReplyChange(next, this.action, removal);
            }
        }
    }
}
