/*
 * Shows a list of voice messages; each row has the profile's head image, a duration label and an
 * animated play icon. Tapping a row downloads its audio through a FileDownLoadUtil and plays it
 * through the PlayerUtils instance. The adapter holds one playingItem and one playingIcon shared
 * by all holders, so at most one row animates at a time. Each holder records its boundItem, and
 * every download or playback callback compares it with the item captured when the row was tapped
 * before touching views, because a recycled holder may show another item by then.
 */
package com.dravero.youxiaobang.ui.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.base.AudioBase;
import com.dravero.youxiaobang.entity.student.StudentProfileBean;
import com.dravero.youxiaobang.utils.download.FileDownLoadUtil;
import com.dravero.youxiaobang.views.VoiceImageView;

import custom.base.entity.FileLocal;
import custom.base.utils.FileUtils;
import custom.base.utils.PlayerUtils;
import custom.base.utils.StorageUtil;
import custom.base.utils.TimeUtils;
import custom.base.utils.ToastUtil;
import custom.frame.http.AppApi;
import custom.frame.ui.adapter.BaseRecyclerAdapter;
import custom.frame.ui.adapter.BaseViewHolder;
import custom.widgets.image.PortraitRoundImageView;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class VoiceLeftAdapter extends BaseRecyclerAdapter<AudioBase> {
    /**
     * Set in onCreateViewHolder, so it stays null until the first holder is created; showView
     * relies on that order.
     */
    private Context context;
    AppApi appApi;
    private StudentProfileBean profileBean = null;
    /**
     * Compared by reference with bound items to decide which row should animate; null when nothing
     * is playing.
     */
    private AudioBase playingItem = null;
    /**
     * The icon view now animating for playingItem, kept so a new playback or a finished one can
     * stop it.
     */
    private VoiceImageView playingIcon = null;
    public VoiceLeftAdapter(AppApi appApi,List<AudioBase> items, StudentProfileBean profileBean) {
        super(items);
        this.appApi = appApi;
        this.profileBean = profileBean;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_left_voice_item, parent, false);
        this.context = parent.getContext();
        return new FileHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, AudioBase item) {
        // The base bind runs first, then the holder fills its own views.
        super.onBindViewHolder(holder, position, item);
        holder.showView(position, item);
    }

    public class FileHolder extends BaseViewHolder<AudioBase>{
        @BindView(R.id.view_left_voice_item_icon)
        VoiceImageView ivIcon;
        @BindView(R.id.view_left_voice_item_time)
        TextView tvTime;
        @BindView(R.id.view_left_voice_item_progressbar)
        ProgressBar progressBar;
        @BindView(R.id.view_left_voice_item_headimg)
        PortraitRoundImageView portraitRoundImageView;
        /**
         * The item this holder last showed; callbacks that started before a rebind use it to skip
         * updating a view that now shows another item.
         */
        private AudioBase boundItem;

        public FileHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void showView(int position, AudioBase item) {
            boundItem = item;
            // Resets the enabled, icon and progress state, because a recycled holder may still
            // show the busy state of a download started for an earlier item.
            itemView.setEnabled(true);
            ivIcon.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // If this item is playing, this row's icon becomes the shared playing icon so later
            // stop calls reach the view on screen.
            if (item == playingItem) {
                playingIcon = ivIcon;
                ivIcon.startPlayAnim();
            } else {
                // If this holder's icon was the playing one but now shows another item, the shared
                // reference is dropped so a later stop does not halt this row.
                if (playingIcon == ivIcon) {
                    playingIcon = null;
                }
                ivIcon.stopPlayAnim();
            }
            // Every row shows the same head image, taken from the profile passed to the
            // constructor.
            portraitRoundImageView.displayImage("http://203.0.113.10:8080/mobileServer/".concat(profileBean.getImg()));
            // Made per bind and captured by the click listener, so each tap uses the helper
            // created when that row was last bound.
            final FileDownLoadUtil fileDownLoadUtil = new FileDownLoadUtil(context);
            if (fileDownLoadUtil.isFileExists(item.getAudio())) {
                FileLocal fileLocal = fileDownLoadUtil.getLocalFile(item.getAudio());
                int time = PlayerUtils.getInstance(context).getFilePlayDuration(fileLocal.getLocalPath());
                // Clamps a negative duration to zero; for example a result of -1 is shown as
                // formatTime(0).
                if (time<0){
                    time=0;
                }
                tvTime.setText(TimeUtils.formatTime(time) + "”");
            } else {
                tvTime.setText("点击播放");
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is installed on each tap, just before the download call below,
                    // so its callbacks refer to the item tapped.
                    fileDownLoadUtil.setOnDownLoadListener(new FileDownLoadUtil.OnDownLoadListener() {
                        @Override
                        public void startDownload() {
                            // The busy state is shown only if the holder still shows the tapped
                            // item.
                            if (boundItem != item) {
                                return;
                            }
                            itemView.setEnabled(false);
                            ivIcon.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void downloading(long bytesLoaded, long totalBytes) {

                        }

                        @Override
                        public void downloadFinish(File file) {
                            // Stops the animation of whatever was playing before, so only one row
                            // animates.
                            if (playingIcon != null) {
                                playingIcon.stopPlayAnim();
                            }
                            // The new item becomes the playing one even if its row has scrolled
                            // away; playingIcon stays null unless the row is still bound to it.
                            playingItem = item;
                            playingIcon = null;
                            if (boundItem == item) {
                                itemView.setEnabled(true);
                                ivIcon.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                playingIcon = ivIcon;
                                ivIcon.startPlayAnim();
                            }
                            // Playback starts whether or not the row is still visible.
                            PlayerUtils.getInstance(context).playByLogic(file.getAbsolutePath());
                            // The status listener is set after playback starts, and its callbacks
                            // capture this item.
                            PlayerUtils.getInstance(context).setOnPlayerStatusListener(new PlayerUtils.OnPlayerStatusListener() {
                                @Override
                                public void playing(int couturnTime, int totalTime) {
                                    // Progress text is written only while the holder still shows
                                    // this item.
                                    if (boundItem != item) {
                                        return;
                                    }
                                    int time = couturnTime;
                                    if (time < 0) {
                                        time = 0;
                                    }
                                    tvTime.setText(TimeUtils.formatTime(time) + "”");
                                }

                                @Override
                                public void playFinish(int totalTime) {
                                    // Shared state is cleared only if this item still owns it; if
                                    // another row started playing meanwhile, its state is left
                                    // alone.
                                    if (playingItem == item) {
                                        if (playingIcon != null) {
                                            playingIcon.stopPlayAnim();
                                        }
                                        playingItem = null;
                                        playingIcon = null;
                                    }
                                    // The label and icon are reset only if the holder still shows
                                    // this item; after a rebind only the shared state above is
                                    // updated.
                                    if (boundItem != item) {
                                        return;
                                    }
                                    // On finish the label shows the clip's total length, clamped
                                    // at zero like the progress value.
                                    int time = totalTime;
                                    if (time < 0) {
                                        time = 0;
                                    }
                                    tvTime.setText(TimeUtils.formatTime(time) + "”");
                                    ivIcon.stopPlayAnim();
                                }
                            });
                        }

                        @Override
                        public void error(Call<ResponseBody> call, Throwable throwable) {
                            // On failure the busy state is undone only if the row still shows this
                            // item, but the message is always shown.
                            if (boundItem == item) {
                                itemView.setEnabled(true);
                                ivIcon.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                            ToastUtil.releaseShow(context, "下载语音失败");
                        }

                        @Override
                        public void cancel(Call<ResponseBody> call) {
                            // Cancellation restores the row the same way as an error, with its own
                            // message.
                            if (boundItem == item) {
                                itemView.setEnabled(true);
                                ivIcon.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                            ToastUtil.releaseShow(context, "下载语音取消");

                        }
                    });
                    // Downloads the audio path under the file name taken from that path and the
                    // item's taId, into a new local file under storage directory type 4 whose
                    // generated name keeps the original suffix.
                    fileDownLoadUtil.downFileByLogic(appApi, item.getAudio(), FileUtils.getFileNameByPath(item.getAudio()), item.getTaId(),
                            StorageUtil.getDirByType(4) + File.separator + FileDownLoadUtil.generateLocalFileName(FileUtils.getSuffix(item.getAudio())));
                }
            });
        }
    }
}
