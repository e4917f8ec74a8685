// Stand-in for Aliyun Sophix (hot-fix SDK, served only by its maker): the patch load callback.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
