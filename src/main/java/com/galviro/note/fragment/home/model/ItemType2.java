package com.galviro.note.fragment.home.model;

/**
 * 首页列表item的种类
 */
public enum ItemType2 {
    //头部
    HEAD,
    //文字
    CONTENT,
    //单张图片
    SINGLE_IMAGE,
    //双张图片
    TWO_IMAGE,
    //三张图片
    THREE_IMAGE,
    //四张及以上图片
    FOUR_IMAGE,
    //底部，包括牛币时间段
    BOTTOM,
    //横线
    LINE,
    //问答
    QUESTION,
    //课程
    COURSE
}
