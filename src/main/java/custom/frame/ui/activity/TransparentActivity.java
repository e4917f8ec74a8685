/*
 * Concrete BaseActivity whose only override supplies the act_transparent layout.
 */
package custom.frame.ui.activity;

import custom.frame.R;

public class TransparentActivity extends BaseActivity {

    @Override
    public int getLayoutID() {
        return R.layout.act_transparent;
    }
}
