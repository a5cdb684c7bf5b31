/*
 * Pairs a list of PostsVO with a list of PageData. The setters store the given list references
 * without copying them, so later changes to a list stay visible through the getter.
 */
package cn.com.do1.zxjy.bean;

import java.io.Serializable;
import java.util.List;

public class DetailContentCommentInfo implements Serializable {
    private List<PostsVO> postsVo;
    private List<PageData> pageData;

    public List<PostsVO> getPostsVo() {
        return postsVo;
    }

    public void setPostsVo(List<PostsVO> postsVo) {
        this.postsVo = postsVo;
    }

    public List<PageData> getPageData() {
        return pageData;
    }

    public void setPageData(List<PageData> pageData) {
        this.pageData = pageData;
    }

    @Override
    public String toString() {
        // List.toString prints each element's own toString, and a list that was never set prints
        // as null.
        return "DetailContentCommentInfo [postsVo=" + postsVo + ", pageData="
                + pageData + "]";
    }

}
