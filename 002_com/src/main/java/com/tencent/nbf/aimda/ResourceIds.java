package com.tencent.nbf.aimda;

import com.tencent.phone.trbt.R;

/**
 * Resource ids the host screens read under their plain names.
 */
public final class ResourceIds {
    public static final class id {
        public static final int tv_permission = R.id.tv_permission;
        public static final int tv_permission_set = R.id.tv_permission_set;
        public static final int cb_is_Mock = R.id.cb_is_Mock;
        public static final int tv_save = R.id.tv_save;
        public static final int et_latitude = R.id.et_latitude;
        public static final int et_longitude = R.id.et_longitude;
        public static final int tv_location = R.id.tv_location;
    }

    public static final class ViewIds {
        public static final int tv_check_msg = R.id.tv_check_msg;
        public static final int tv_copy = R.id.tv_copy;
        public static final int view_header = R.id.view_header;
        public static final int mRvRole = R.id.mRvRole;
        public static final int mIvRoleBg = R.id.mIvRoleBg;
        public static final int mTvRoleName = R.id.mTvRoleName;
    }

    public static final class styleable {
        public static final int[] ImageTopButton = R.styleable.ImageTopButton;
    }
}
