/*
 * Lists voice clips in a RecyclerView, one row per AudioBase2. Each bind shows the clip's length
 * when a local copy exists, or a tap-to-play prompt otherwise. A tap downloads the clip through a
 * FileDownLoadUtil and, when that finishes, plays it through the shared PlayerUtils instance,
 * whose callbacks update the row's timer. Rows are recycled, so the holder keeps boundItem and
 * each callback checks it before touching views; a row that now shows another item is left alone.
 * The context captured in onCreateViewHolder is shared by all holders.
 */
package com.dravero.youxiaobang.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dravero.youxiaobang.R;
import com.dravero.youxiaobang.entity.base.AudioBase2;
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

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class VoiceAdapter extends BaseRecyclerAdapter<AudioBase2> {



	public VoiceAdapter(AppApi appApi, List<AudioBase2> listDatas) {
	    super(listDatas);
		this.appApi = appApi;
	}

	private Context context;
	AppApi appApi;


	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_voice_item, parent, false);
		context = parent.getContext();
		return new FileHolder(view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position, AudioBase2 item) {
		super.onBindViewHolder(holder, position, item);
		holder.showView(position, item);
	}


	public class FileHolder extends BaseViewHolder<AudioBase2> {
		@BindView(R.id.view_voice_item_icon)
		VoiceImageView ivIcon;
		@BindView(R.id.view_voice_item_progressbar)
		ProgressBar progressBar;
		@BindView(R.id.view_voice_item_time)
		TextView tvTime;
		private AudioBase2 boundItem;

		public FileHolder(View itemView) {
			super(itemView);
		}





		@Override
		public void showView(int position, AudioBase2 item) {

			// A fresh FileDownLoadUtil is made on each bind, and the click listener captures it
			// together with item, so a tap downloads the item that was bound at that moment.
			FileDownLoadUtil fileDownLoadUtil = new FileDownLoadUtil(context);

			boundItem = item;
			// A recycled holder may still be disabled or showing the spinner from another item's
			// download, so the row is reset first.
			itemView.setEnabled(true);
			ivIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			ivIcon.stopPlayAnim();

			//如果本地存在文件,读取文件时长显示
			if (fileDownLoadUtil.isFileExists(item.getAudio())) {
				FileLocal fileLocal = fileDownLoadUtil.getLocalFile(item.getAudio());
				int duration = PlayerUtils.getInstance(context).getFilePlayDuration(fileLocal.getLocalPath());
				// A negative length such as -1 is shown as 0 instead of being formatted as a
				// negative time.
				if (duration<0) {
					duration = 0;
				}
				tvTime.setText(TimeUtils.formatTime(duration)+"”");
			} else {
				tvTime.setText("点击播放");
			}


			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is attached on each tap before downFileByLogic runs, so the
					// download's callbacks reach it.
					fileDownLoadUtil.setOnDownLoadListener(new FileDownLoadUtil.OnDownLoadListener() {
						@Override
						public void startDownload() {
							if (boundItem != item) {
								return;
							}
							itemView.setEnabled(false);
							ivIcon.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void downloading(long currentCount, long totalCount) {

						}

						@Override
						public void downloadFinish(File localFile) {
							if (boundItem == item) {
								itemView.setEnabled(true);
								ivIcon.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
								//下载完成自动播放
								ivIcon.startPlayAnim();
							}
							// Playback starts even if the row has since been rebound; only the
							// view updates are guarded.
							PlayerUtils.getInstance(context).playByLogic(localFile.getAbsolutePath());
							// The status listener is registered on the shared player after
							// playback is requested, and its callbacks compare boundItem in the
							// same way as the download callbacks.
							PlayerUtils.getInstance(context).setOnPlayerStatusListener(new PlayerUtils.OnPlayerStatusListener() {
								@Override
								public void playing(int currentDuration, int duration) {
									if (boundItem != item) {
										return;
									}
									int duration2 = currentDuration<0?0:currentDuration;
									tvTime.setText(TimeUtils.formatTime(duration2)+"”");
								}

								@Override
								public void playFinish(int duration) {
									if (boundItem != item) {
										return;
									}
									int duration2 = duration<0?0:duration;
									tvTime.setText(TimeUtils.formatTime(duration2)+"”");
									ivIcon.stopPlayAnim();
								}
							});
						}

						@Override
						public void error(Call<ResponseBody> call, Throwable throwable) {
							// Error and cancel both restore the idle row when it is still bound,
							// and they always show a toast.
							if (boundItem == item) {
								itemView.setEnabled(true);
								ivIcon.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}
							ToastUtil.releaseShow(context, "下载语音失败");
						}

						@Override
						public void cancel(Call<ResponseBody> call) {
							if (boundItem == item) {
								itemView.setEnabled(true);
								ivIcon.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}
							ToastUtil.releaseShow(context, "下载语音取消");
						}
					});

					// The local path is the directory from StorageUtil.getDirByType(4) plus a
					// generated name that keeps the source's suffix; the source file name and taId
					// are passed alongside it.
					fileDownLoadUtil.downFileByLogic(appApi, item.getAudio(), FileUtils.getFileNameByPath(item.getAudio()), item.getTaId(),
							StorageUtil.getDirByType(4) + File.separator + FileDownLoadUtil.generateLocalFileName(FileUtils.getSuffix(item.getAudio())));
				}
			});




		}

	}

}
