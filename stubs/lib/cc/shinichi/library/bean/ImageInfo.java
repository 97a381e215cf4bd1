// Stand-in for cc.shinichi.library.bean.ImageInfo (BigImageViewPager): one image of an ImagePreview.
package cc.shinichi.library.bean;

import java.io.Serializable;

/** The full-size and thumbnail URLs of one image. */
public class ImageInfo implements Serializable {
    private String originUrl;
    private String thumbnailUrl;

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
