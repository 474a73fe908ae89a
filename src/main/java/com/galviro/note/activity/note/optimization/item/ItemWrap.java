/*
 * Flattens each note into a run of list rows and appends them to a list the caller owns. Every
 * wrap variant adds, in order, a time row, a user header row, a content row, at most one image row
 * chosen by image count, a bottom row with the counters, and a divider line. A note without images
 * gets five rows; otherwise it gets six. The three convert overloads reduce each image source to a
 * plain list of URL strings for the image rows. The variants differ in their input type, in how
 * the time row's top-margin flag is decided, and in whether the image row gets an action and the
 * content row a sign.
 */
package com.galviro.note.activity.note.optimization.item;

import com.galviro.note.entity.ImageInfo;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.entity.NoteListImage;
import com.galviro.note.entity.NoteListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemWrap {


    /**
     * Instance method that wraps a whole list of NoteInfo; a null list adds nothing. Rows are
     * appended, so entries already in items are kept and the new rows follow them.
     */
    public  void  wrap(List<NoteInfo> list, List<BaseItem> items){
        if(list!=null){
            int size=list.size();
            for(int i=0;i<size;i++){
                NoteInfo note = list.get(i);
                BaseItem imageRow;
                {
                    BaseItem header = new TimeItem();
                    // Only the first note in the list gets a top margin on its time row. Notes at
                    // index 1 and later pass false.
                    header.create(note.getCreate_time(),note.getUser_detail_action(),i==0);
                    items.add(header);
                }

                {
                    BaseItem item = new HeadItem();
                    item.create(note.getUser_ico(), note.getUser_name(), note.getUser_title(),
                            note.getUser_profiles(), note.getIs_vip(), note.getUser_detail_action());
                    items.add(item);
                }
                {
                    BaseItem item = new ContentItem();
                    // The fourth argument fills ContentItem.sign, which this source leaves null.
                    item.create(note.getTitle(), note.getSummry(), note.getContent_type(),null,note.getContent_action());
                    items.add(item);
                }
                imageRow=null;
                List<ImageInfo> images = note.getNoteImages();
                // Zero images, or a null list, adds no image row. One, two and three images map to
                // the single, two and three image rows. Four or more all use FourImageItem, which
                // receives every URL; for example, seven images give one row holding seven URLs.
                if(images!=null&&images.size()!=0){
                    if(images!=null&&images.size()==1){
                        imageRow=new SingleImageItem();
                        // Only this NoteInfo variant copies the content action onto the image row.
                        // It is set before create, which does not touch action.
                        imageRow.action=note.getContent_action();
                        imageRow.create(convert(images));
                    }else if(images!=null&&images.size()==2){
                        imageRow=new TwoImageItem();
                        imageRow.action=note.getContent_action();
                        imageRow.create(convert(images));
                    }else  if(images!=null&&images.size()==3){
                        imageRow=new ThreeImageItem();
                        imageRow.action=note.getContent_action();
                        imageRow.create(convert(images));
                    }else if(images!=null&&images.size()>=4){
                        imageRow=new FourImageItem();
                        imageRow.action=note.getContent_action();
                        imageRow.create(convert(images));
                    }

                }
                if(imageRow!=null){
                    items.add(imageRow);
                }
                {
                    BaseItem item1 = new BottomItem();
                    // BottomItem reads its arguments as time, value, read, good, action, so
                    // readnum becomes read and satifynum becomes good.
                    item1.create(note.getCreate_time(), note.getValue(), note.getReadnum(), note.getSatifynum(),note.getContent_action());
                    items.add(item1);
                }
                {
                    BaseItem item1 = new LineItem();
                    // A single true sets the divider's left-margin flag and leaves the right flag
                    // false.
                    item1.create(true);
                    items.add(item1);
                }
            }
        }
    }

    /**
     * Wraps one note parsed from JSON. position and size only decide the time row's top margin,
     * which is set only when position is 0 and size is 1. optString returns an empty string for a
     * missing key, so every text field is non-null.
     */
    public  static void  wrap(int position, JSONObject jsonObject,List<BaseItem>items,int size) {

        if (jsonObject != null) {
            // The user action goes to the time and header rows. The content action goes to the
            // content and bottom rows.
            String userNameActionInfo = jsonObject.optString("user_detail_action");
            String contentActionInfo = jsonObject.optString("content_action");

            {
                BaseItem header = new TimeItem();
                header.create(jsonObject.optString("create_time"),userNameActionInfo,position==0&&size==1);
                items.add(header);
            }

            {
                BaseItem item = new HeadItem();
                item.create(jsonObject.optString("user_ico"), jsonObject.optString("user_name"), jsonObject.optString("user_title"),
                        jsonObject.optString("user_profiles"), jsonObject.optString("is_vip"), userNameActionInfo);
                items.add(item);
            }
            {
                BaseItem item = new ContentItem();
                item.create(jsonObject.optString("title"), jsonObject.optString("summry"), jsonObject.optString("content_type"),null,contentActionInfo);
                items.add(item);
            }
            BaseItem imageRow=null;
            // optJSONArray returns null when the key is missing or is not an array, and then no
            // image row is added. Image rows built here carry no action.
            JSONArray images = jsonObject.optJSONArray("noteImages");
            if(images!=null&&images.length()!=0){
                if(images!=null&&images.length()==1){
                    imageRow=new SingleImageItem();
                    imageRow.create(convert(images));
                }else if(images!=null&&images.length()==2){
                    imageRow=new TwoImageItem();
                    imageRow.create(convert(images));
                }else  if(images!=null&&images.length()==3){
                    imageRow=new ThreeImageItem();
                    imageRow.create(convert(images));
                }else if(images!=null&&images.length()>=4){
                    imageRow=new FourImageItem();
                    imageRow.create(convert(images));
                }

            }
            if(imageRow!=null){
                items.add(imageRow);
            }
            {
                BaseItem item1 = new BottomItem();
                item1.create(jsonObject.optString("create_time"), jsonObject.optString("value"), jsonObject.optString("readnum"), jsonObject.optString("satifynum"),contentActionInfo);
                items.add(item1);
            }
            {
                BaseItem item1 = new LineItem();
                item1.create(true);
                items.add(item1);
            }
        }
    }


    /**
     * Wraps one NoteListItem, reading its public fields. The top margin depends on position alone,
     * so the first note always gets it; size is not used here.
     */
    public  static void  wrap(int position, NoteListItem item, List<BaseItem> items, int size) {

        if (item != null) {
            String userNameActionInfo = item.user_detail_action;
            String contentActionInfo = item.content_action;

            {
                BaseItem header = new TimeItem();
                header.create(item.create_time,userNameActionInfo,position==0);
                items.add(header);
            }

            {
                BaseItem item_ = new HeadItem();
                item_.create(item.user_ico, item.user_name, item.user_title,
                        item.user_profiles, item.is_vip, userNameActionInfo);
                items.add(item_);
            }
            {
                BaseItem item_ = new ContentItem();
                // This source supplies a sign for the content row.
                item_.create(item.title, item.summry, item.content_type,item.sign,contentActionInfo);
                items.add(item_);
            }
            BaseItem imageRow=null;
            ArrayList<NoteListImage> images = item.noteImages;
            if(images!=null&&images.size()!=0){
                if(images!=null&&images.size()==1){
                    imageRow=new SingleImageItem();
                    imageRow.create(convert(images));
                }else if(images!=null&&images.size()==2){
                    imageRow=new TwoImageItem();
                    imageRow.create(convert(images));
                }else  if(images!=null&&images.size()==3){
                    imageRow=new ThreeImageItem();
                    imageRow.create(convert(images));
                }else if(images!=null&&images.size()>=4){
                    imageRow=new FourImageItem();
                    imageRow.create(convert(images));
                }

            }
            if(imageRow!=null){
                items.add(imageRow);
            }
            {
                BaseItem item1 = new BottomItem();
                item1.create(item.create_time, item.value, item.readnum, item.satifynum,contentActionInfo);
                items.add(item1);
            }
            {
                BaseItem item1 = new LineItem();
                item1.create(true);
                items.add(item1);
            }
        }
    }




    /**
     * Builds the same rows as the NoteListItem wrap above. The difference is that the time row's
     * top margin needs both position 0 and size 1, as in the JSON variant.
     */
    public  static void  wrap2(int position, NoteListItem item, List<BaseItem> items, int size) {
        if (item != null) {
            String userNameActionInfo = item.user_detail_action;
            String contentActionInfo = item.content_action;

            {
                BaseItem header = new TimeItem();
                header.create(item.create_time,userNameActionInfo,position==0&&size==1);
                items.add(header);
            }

            {
                BaseItem item_ = new HeadItem();
                item_.create(item.user_ico, item.user_name, item.user_title,
                        item.user_profiles, item.is_vip, userNameActionInfo);
                items.add(item_);
            }
            {
                BaseItem item_ = new ContentItem();
                item_.create(item.title, item.summry, item.content_type,item.sign,contentActionInfo);
                items.add(item_);
            }
            BaseItem imageRow=null;
            ArrayList<NoteListImage> images = item.noteImages;
            if(images!=null&&images.size()!=0){
                if(images!=null&&images.size()==1){
                    imageRow=new SingleImageItem();
                    imageRow.create(convert(images));
                }else if(images!=null&&images.size()==2){
                    imageRow=new TwoImageItem();
                    imageRow.create(convert(images));
                }else  if(images!=null&&images.size()==3){
                    imageRow=new ThreeImageItem();
                    imageRow.create(convert(images));
                }else if(images!=null&&images.size()>=4){
                    imageRow=new FourImageItem();
                    imageRow.create(convert(images));
                }

            }
            if(imageRow!=null){
                items.add(imageRow);
            }
            {
                BaseItem item1 = new BottomItem();
                item1.create(item.create_time, item.value, item.readnum, item.satifynum,contentActionInfo);
                items.add(item1);
            }
            {
                BaseItem item1 = new LineItem();
                item1.create(true);
                items.add(item1);
            }
        }
    }


    /**
     * Collects each image's URL into a new list in list order.
     */
    private  static List<String>convert(List<ImageInfo>images){
        List<String>items=new ArrayList<>();
        for(ImageInfo info:images){
            items.add(info.getImgUrl());
        }
        return items;

    }
    /**
     * Reads the imgUrl key of each array element in order. A missing key gives an empty string.
     */
    private  static List<String>convert(JSONArray array){
        List<String>items=new ArrayList<>();
        for(int i=0;i<array.length();i++){
            items.add(array.optJSONObject(i).optString("imgUrl"));
        }
        return items;

    }

    /**
     * Copies each image's imgUrl field into a new list in list order.
     */
    private  static List<String>convert(ArrayList<NoteListImage>images){
        List<String>items=new ArrayList<>();
        for(int i=0;i<images.size();i++){
            items.add(images.get(i).imgUrl);
        }
        return items;

    }


}
