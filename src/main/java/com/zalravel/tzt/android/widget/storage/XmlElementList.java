package com.zalravel.tzt.android.widget.storage;

import java.util.ArrayList;

/**
 * XML 处理 <br>
 * 节点列表 <br>
 * 
 * <br>
 * 对现成的 Java XML 处理进行了封装 <br>
 * 用于需要一次性构造 XML 树的情景 <br>
 * <br>
 * 
 */
public class XmlElementList {
	/**
	 * XML 节点集合
	 */
	public ArrayList<XmlElement> elements = null;
	
	/**
	 * 构造
	 *
	 *
	 */
	public XmlElementList() {
		elements = new ArrayList<XmlElement>();
	}
	
	/**
	 * 加一个新的XML子树
	 * 
	 * @param child
	 */
	public void add(XmlElement child) {
		if (elements != null) {
			elements.add(child);
		}
	}
	
	/**
	 * 清空
	 * 
	 */
	public void clear() {
		if (elements != null) {
			elements.clear();
		}
	}
	
	/**
	 * 取XML节点
	 * 
	 * @param index
	 * @return
	 */
	public XmlElement get(int index) {
		// An index out of range gives null instead of throwing.
		if ((elements != null) && (index >= 0) && (index < size())) {
			return elements.get(index);
		}
		return null;
	}
	
	/**
	 * 取集合大小
	 * 
	 * @return
	 */
	public int size() {
		// elements is public and may be set to null; size then reports 0, and add and clear do
		// nothing.
		return elements!=null ? elements.size() : 0;
	}
}
