/* Stand-in for the story SDK's story (not the real SDK): one entry of the settings file's "stories". */
package com.bytedance.sdk.nov.api.model;

public class NovStory {
    public long id;
    public String title;
    public String author;
    public long categoryId;
    public String categoryName;
    public String desc;
    public String coverImage;
    public String content;
    public boolean isFavorite;
}
