/*
 * Stand-in for ShareSDK (see ShareSDK): one social platform. It is usable when its client app is
 * installed on the phone; share() hands the content to it, which prints what it received as one
 * line starting with [share], and reports the end to the listener.
 */
package cn.sharesdk.framework;

import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Whether the platform's client app is installed.
     */
    public boolean isClientValid() {
        try {
            currentApplication().getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the content to the client app; the listener hears of it on the main thread.
     */
    public void share(ShareParams params) {
        lastShare = params;
        final PlatformActionListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (isClientValid()) {
                System.out.println("[share] " + name + " received: " + describe(params));
                HashMap<String, Object> result = new HashMap<>();
                result.put("shareType", params.shareType);
                target.onComplete(this, ACTION_SHARE, result);
            } else {
                target.onError(this, ACTION_SHARE, new IllegalStateException(name + " is not installed"));
            }
        });
    }

    /**
     * What share() was last given, or null.
     */
    public ShareParams getLastShare() {
        return lastShare;
    }

    /** The title, picture and URL of a share, as the platform shows them. */
    private static String describe(ShareParams params) {
        StringBuilder sb = new StringBuilder();
        if (params.title != null) {
            sb.append("title ").append(params.title);
        }
        if (params.imageData != null) {
            sb.append(sb.length() > 0 ? ", " : "").append("picture ").append(params.imageData.getWidth()).append('x').append(params.imageData.getHeight());
        }
        if (params.imagePath != null) {
            sb.append(sb.length() > 0 ? ", " : "").append("picture ").append(params.imagePath);
        }
        if (params.url != null) {
            sb.append(sb.length() > 0 ? ", " : "").append("URL ").append(params.url);
        }
        return sb.toString();
    }

    private String clientPackage() {
        return name.startsWith("Wechat") ? "com.tencent.mm" : "com.tencent.mobileqq";
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What to share.
     */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String url;
        private String imagePath;
        private Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public int getShareType() {
            return shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getImagePath() {
            return imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
