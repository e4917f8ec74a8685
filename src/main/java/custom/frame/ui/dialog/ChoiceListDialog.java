/*
 * Dialog that lists strings as tappable 44dp rows inside a scroll view. onCreate inflates
 * dialog_choice_list, binds the views and builds one RippleTextView per entry. Lists of nine or
 * more entries cap the scroll area at nine rows once it has been measured. Tapping a row dismisses
 * the dialog and then reports that row's index to the registered listener, if one is set.
 */
package custom.frame.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import custom.base.utils.DensityUtil;
import custom.base.utils.ViewPrepared;
import custom.frame.R;
import custom.widgets.ripples.RippleTextView;
import custom.widgets.ripples.listener.OnClickConfirmListener;

import java.util.List;

public class ChoiceListDialog extends Dialog {

	public static boolean ISACTIVITYSTART = false;

	private Context context;

	/**
	 * Option texts in display order; a text's position in this list is the index reported on
	 * click. It must be non-null before onCreate, since initList reads its size.
	 */
	protected List<String> list = null;

	private int duration = 500;

    private OnChoiceListItemClickListener onChoiceListItemClickListener = null;

	private RelativeLayout parentLayout;
	private ScrollView scroLayout;

	private LinearLayout layout_2;

	public ChoiceListDialog(Context context, List<String> list) {
		super(context, R.style.normal_dialog);
		this.context = context;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the translucent status bar flag on the dialog window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.dialog_choice_list);
		initWidget();
		// Views must be bound before initList adds rows to layout_2.
		init();
	}
	/**
	 * 初始化控件
	 */
	private void initWidget() {
		layout_2 = (LinearLayout) findViewById(R.id.dialog_choice_photo_layout);
		scroLayout = (ScrollView) findViewById(R.id.dialog_choice_photo_scro);
		parentLayout = (RelativeLayout) findViewById(R.id.dialog_choice_list_parent_layout);
	}

	private void init() {
		initList();
	}

	public void initList() {
		// 选项较多时限制滚动区域高度为9项
		if(list.size() >=9){
			// Resizing runs in the callback after ViewPrepared reports the scroll view's size; the
			// w and h values are not used.
			new ViewPrepared().asyncPrepare(scroLayout, new ViewPrepared.OnPreDrawFinishListener() {
				@Override
				public void onPreDrawFinish(int w, int h) {
					ViewGroup.LayoutParams layoutParams = scroLayout.getLayoutParams();
					// The cap is nine rows of the same 44dp used for each item. At a density of 2
					// that is 88 px times 9 = 792 px, so exactly nine items fit without scrolling
					// and ten or more scroll.
					layoutParams.height = DensityUtil.dip2px(getContext(),44f)*9;
					scroLayout.setLayoutParams(layoutParams);
				}
			});
		}
		for (int i = 0; i < list.size(); i++) {
			final String str = list.get(i);
			// Copied into a final local so each row's listener reports its own index rather than
			// the loop's last value.
			final int index = i;
			RippleTextView textView = new RippleTextView(getContext(),null,0);
			textView.setHeight(DensityUtil.dip2px(getContext(),44f));
			textView.setGravity(Gravity.CENTER);
			textView.setText(str);
			textView.setTextSize(12f);
			textView.setPadding(DensityUtil.dip2px(getContext(),12f),0,DensityUtil.dip2px(getContext(),12f),0);
			textView.setTextColor(ContextCompat.getColor(getContext(),R.color.app_dialog_title));
			textView.setOnClickConfirmListener(new OnClickConfirmListener() {
				@Override
				public void onConfirmClick(View v) {
					// Dismisses first, then notifies; with no listener set, a tap only closes the
					// dialog.
					dismiss();
					if (onChoiceListItemClickListener != null){
						onChoiceListItemClickListener.onListItemClick(index);
					}
				}
			});
			// Inserted at position i, so the rows keep list order.
			layout_2.addView(textView, i);
		}
	}

	@Override
	public void show() {
		// Any exception from Dialog.show is swallowed, so a failed show leaves the dialog hidden
		// without an error.
		try {
			super.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Can be set after show, since each row reads this field at click time.
	 */
	public void setOnChoiceListItemClickListener(OnChoiceListItemClickListener onChoiceListItemClickListener){
		this.onChoiceListItemClickListener = onChoiceListItemClickListener;
	}

	public interface OnChoiceListItemClickListener{
		void onListItemClick(int index);
	}
}
