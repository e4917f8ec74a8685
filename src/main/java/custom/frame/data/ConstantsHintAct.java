/*
 * String keys for a hint screen's title, content text, button texts and data.
 */
package custom.frame.data;

public interface ConstantsHintAct {
    String TITLE = "title";
    String CONTENT_TEXT = "content_text";
    String CANCEL_TEXT = "cancel_text";
    String ENTER_TEXT = "enter_text";
    String DATA = "data";
}
