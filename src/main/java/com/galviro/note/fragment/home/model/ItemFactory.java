/*
 * Turns the home feed's HomeBigCastInfo list into a flat list of row models. For each entry it
 * uses the first HotContent and appends, in order, a head row, a body row chosen by content type,
 * an image row chosen by image count, a bottom row and a line row. Rows are added to the caller's
 * list without clearing it first. An entry with no hot content adds nothing.
 */
package com.galviro.note.fragment.home.model;

import com.galviro.note.entity.HomeBigCastInfo;
import com.galviro.note.entity.HomeImageInfo;
import com.galviro.note.entity.HotContent;

import java.util.ArrayList;
import java.util.List;

public class ItemFactory {

    /**
     * Content-type codes read from HotContent; the same number is copied into each row's
     * contentType.
     */
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_COURSE = 2;
    public static final int TYPE_ARTICLE = 3;
    public static final int TYPE_QUESTION = 4;

    /**
     * Slot numbers for the bottom row; buildItems assigns 1 for text and article, 2 for question
     * and 3 for course.
     */
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;

    /**
     * 生成可用的Item集
     */
    public static void buildItems(List<HomeBigCastInfo> values, List<ContentItem2> items) {
        // A null input list adds nothing.
        if (values != null) {
            final int valuesSize = values.size();
            for (int i = 0; i < valuesSize; i++) {
                HomeBigCastInfo info = values.get(i);
                List<HotContent> hotcontents = info.getHotcontents();
                if (hotcontents == null || hotcontents.size() == 0) {
                    continue;
                }
                // Only the first hot content of each entry becomes rows.
                HotContent hc = info.getHotcontents().get(0);
                ContentItem2 headUnit = new HeadItem2();
                int contentType = hc.getContent_type();
                int sign = hc.getContent_sign();
                // The argument order must match HeadItem2.bind: icon, name, title, profiles, vip,
                // type text, action.
                headUnit.bind(info.getUser_ico(), info.getUser_name(),
                        info.getUser_title(),
                        info.getUser_profiles(),
                        hc.getVip(),
                        contentType + "",
                        info.getUser_detail_action());
                // contentType and sign are set after bind because HeadItem2.bind does not touch
                // them.
                headUnit.contentType = contentType;
                headUnit.sign = sign;
                items.add(headUnit);

                //文章或图文类型
                if (contentType == TYPE_TEXT || contentType == TYPE_ARTICLE) {
                    ContentItem2 contentUnit = new TextItem();
                    contentUnit.bind(hc.getTitle(),
                            hc.getSummry(), "" + contentType, hc.getContent_action());
                    contentUnit.contentType = contentType;
                    items.add(contentUnit);
                } else if (contentType == TYPE_QUESTION) {
                    //问答类型
                    ContentItem2 contentUnit = new QuestionItem();
                    contentUnit.bind(
                            hc.getTitle(),
                            hc.getAudio_length() + "",
                            hc.getRead_perm(),
                            hc.getListen_price(),
                            hc.getContent_action()
                    );
                    contentUnit.contentType = contentType;
                    items.add(contentUnit);
                    // For questions the value later passed to the bottom row is forced to "0", and
                    // this writes into the source HotContent.
                    hc.setValue("0");
                } else if (contentType == TYPE_COURSE) {
                    //课程类型
                    ContentItem2 contentUnit = new CourseItem();
                    contentUnit.bind(
                            hc.getTitle(),
                            hc.getVideo_img(),
                            hc.getContent_action());
                    contentUnit.contentType = contentType;
                    items.add(contentUnit);
                }
                ContentItem2 imageUnit = null;
                List<HomeImageInfo> noteImgs = hc.getNoteImgs();
                // One, two and three images each get their own row type; four or more share
                // FourImageItem2; no images means no image row.
                if (noteImgs != null && noteImgs.size() != 0) {
                    final int size = noteImgs.size();
                    if (size == 1) {
                        imageUnit = new SingleImageItem2();
                        imageUnit.bind(extractImageUrls(noteImgs));
                    } else if (size == 2) {
                        imageUnit = new TwoImageItem2();
                        imageUnit.bind(extractImageUrls(noteImgs));
                    } else if (size == 3) {
                        imageUnit = new ThreeImageItem2();
                        imageUnit.bind(extractImageUrls(noteImgs));
                    } else if (size >= 4) {
                        imageUnit = new FourImageItem2();
                        imageUnit.bind(extractImageUrls(noteImgs));
                    }
                }
                if (imageUnit != null) {
                    imageUnit.contentType = contentType;
                    items.add(imageUnit);
                }
                ContentItem2 bottomUnit = new BottomItem2();
                // itemType stays 0 when the content type matches none of the three branches.
                int itemType = 0;
                if (contentType == TYPE_TEXT || contentType == TYPE_ARTICLE) {
                    itemType = SLOT_1;
                } else if (contentType == TYPE_QUESTION) {
                    itemType = SLOT_2;
                } else if (contentType == TYPE_COURSE) {
                    itemType = SLOT_3;
                }

                // Six arguments in BottomItem2.bind order; the counts are turned into strings and
                // itemType is autoboxed to Integer.
                bottomUnit.bind(hc.getCreate_time(),
                        hc.getValue(),
                        "" + hc.getReadnum(),
                        "" + hc.getSatifynum(),
                        hc.getContent_action(),
                        itemType
                );
                bottomUnit.contentType = contentType;
                items.add(bottomUnit);
                ContentItem2 lineUnit = new LineItem();
                // A single argument sets only the top line.
                lineUnit.bind(true);
                items.add(lineUnit);
            }
        }
    }

    /**
     * Copies each HomeImageInfo's URL into a new list, keeping the original order.
     */
    private static List<String> extractImageUrls(List<HomeImageInfo> noteImgs) {
        List<String> urls = new ArrayList<>();
        for (HomeImageInfo homeImageInfo : noteImgs) {
            urls.add(homeImageInfo.getImg_url());
        }
        return urls;
    }
}
