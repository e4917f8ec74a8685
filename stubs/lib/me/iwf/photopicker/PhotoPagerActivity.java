// Stand-in for PhotoPicker 0.9.x (the preview screen of me.iwf.photopicker), a library no registry
// serves. Written from the callers of PhotoPreview in this tree.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Pages through the photos of {@link PhotoPreview}, showing "n/total"; a Delete button, when asked
 * for, drops the current photo. Leaving gives RESULT_OK with the photos kept.
 */
public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;
    private ViewPager pager;
    private TextView counter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> given = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        photos = given == null ? new ArrayList<String>() : new ArrayList<>(given);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(24, 24, 24, 24);
        root.addView(counter, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        if (getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true)) {
            Button delete = new Button(this);
            delete.setText("Delete");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photos.isEmpty()) {
                        return;
                    }
                    // The photo is dropped at once, unlike PhotoPicker, whose preview screen asks
                    // for confirmation before deleting the last photo and otherwise offers an
                    // undo; here nothing asks first and nothing can be undone.
                    photos.remove(pager.getCurrentItem());
                    pager.getAdapter().notifyDataSetChanged();
                    if (photos.isEmpty()) {
                        finish();
                    } else {
                        showCounter();
                    }
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(PhotoPagerActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PhotoPagerActivity.this).load(photos.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter();
            }
        });
        int current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        pager.setCurrentItem(Math.max(0, Math.min(current, photos.size() - 1)), false);
        showCounter();
    }

    private void showCounter() {
        counter.setText(photos.isEmpty() ? "0/0" : (pager.getCurrentItem() + 1) + "/" + photos.size());
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        setResult(RESULT_OK, result);
        super.finish();
    }
}
