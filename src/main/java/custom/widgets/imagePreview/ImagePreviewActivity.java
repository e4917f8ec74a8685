/*
 * Full-screen image pager. It turns each FileNet in the intent_urls extra into a loadable URL and
 * shows them in a ViewPager, starting at intent_position, with an "n/total" counter; tapping an
 * image closes the screen. The save button copies the current image into the intent_save_path
 * directory on a worker thread and reports the result by toast on the UI thread.
 */
package custom.widgets.imagePreview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravero.youxiaobang.common.BaseConfig;

import custom.base.entity.FileNet;
import custom.base.utils.FileUtils;
import custom.base.utils.ToastUtil;
import custom.base.utils.TxtUtil;
import custom.widgets.R;
import custom.widgets.imagePreview.transformer.CustomTransformer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右翻看 intent_urls 中的图片，从 intent_position 开始；"保存" 把当前图片存到 intent_save_path。
 * 没有 scheme 的路径是服务器上的相对路径，前面加 BASE_URL
 */
public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tvIndex;
    private final List<String> urls = new ArrayList<>();
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_preview);
        viewPager = (ViewPager) findViewById(R.id.act_image_preview_pager);
        tvIndex = (TextView) findViewById(R.id.act_image_preview_index);
        findViewById(R.id.act_image_preview_save).setOnClickListener(this);

        // Each element must be a FileNet or the cast throws; without the extra, the list stays
        // empty and the counter shows 0/0.
        ArrayList<?> files = (ArrayList<?>) getIntent().getSerializableExtra("intent_urls");
        if (files != null) {
            for (Object file : files) {
                urls.add(getFullUrl(((FileNet) file).getFilepath()));
            }
        }
        savePath = getIntent().getStringExtra("intent_save_path");
        int position = getIntent().getIntExtra("intent_position", 0);

        viewPager.setPageTransformer(true, new CustomTransformer());
        viewPager.setAdapter(new PreviewAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An out-of-range position is ignored and the pager stays on the first page.
        if (position >= 0 && position < urls.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Set directly because no page change fires when the pager stays on page 0.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages are counted from one: position 2 of 5 shows "3/5".
        tvIndex.setText(urls.isEmpty() ? "0/0" : (position + 1) + "/" + urls.size());
    }

    /**
     * 带 scheme（http://、file:// …）的原样使用，其余视为服务器上的相对路径
     */
    private static String getFullUrl(String path) {
        // Empty paths, and any path with a scheme, pass through unchanged.
        if (TxtUtil.isEmpty(path) || path.contains("://")) {
            return path;
        }
        // Retrofit's baseUrl requires a trailing slash, so a leading one is stripped here:
        // "/upload/a.jpg" becomes BASE_URL + "upload/a.jpg".
        return BaseConfig.BASE_URL + (path.startsWith("/") ? path.substring(1) : path);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_image_preview_save) {
            saveImage();
        }
    }

    /**
     * 在后台线程取得当前图片（网络图片经 Glide 下载）并复制到保存目录
     */
    private void saveImage() {
        // Nothing happens when there are no images or no save directory.
        if (urls.isEmpty() || TxtUtil.isEmpty(savePath)) {
            return;
        }
        // The URL is taken on the UI thread before the worker starts, so paging during the save
        // does not change which image is written.
        final String url = urls.get(viewPager.getCurrentItem());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    File source;
                    if (url.startsWith("file://")) {
                        source = new File(Uri.parse(url).getPath());
                    } else {
                        // Glide's submit().get() blocks until the file is downloaded or taken from
                        // its cache, which is why this runs on a worker thread.
                        source = Glide.with(getApplicationContext()).asFile().load(url).submit().get();
                    }
                    String suffix = FileUtils.getSuffix(url);
                    // The file is named IMG_ plus the current milliseconds and the URL's suffix,
                    // or jpg when FileUtils finds none.
                    File target = new File(savePath, "IMG_" + System.currentTimeMillis() + "."
                            + (TxtUtil.isEmpty(suffix) ? "jpg" : suffix));
                    copyFile(source, target);
                    result = "图片已保存到 " + target.getAbsolutePath();
                } catch (Exception e) {
                    // Any failure, from download to writing, ends in the same failure toast.
                    result = "保存失败";
                }
                final String msg = result;
                // Toasts must be shown from the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.releaseShow(ImagePreviewActivity.this, msg);
                    }
                });
            }
        }).start();
    }

    private static void copyFile(File source, File target) throws Exception {
        // Copies in 8 KB chunks; each stream is closed in its own finally, so the input is closed
        // even if opening the output fails.
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the screen closes with the fade-out animation instead of the
        // default one.
        overridePendingTransition(R.anim.keep, R.anim.fade_out);
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a bare ImageView; the view itself is the page key, which
            // isViewFromObject checks by identity and destroyItem removes.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // 点图片关闭预览
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads are tied to the activity, so Glide stops them when it is destroyed.
            Glide.with(ImagePreviewActivity.this).load(urls.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
