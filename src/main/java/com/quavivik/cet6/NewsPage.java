/*
 * Holds one page of parsed articles together with the channel id they were requested for; tasks
 * compare that id with the current channel before using the page, and it starts empty.
 */
package com.quavivik.cet6;

import java.util.ArrayList;
import java.util.List;

/*
 * 新闻分页数据，包含一页新闻的数据列表和所属的类别
 */
public final class NewsPage 
{
	final CatalogueActivity activity;
	
	List items;

	String cateId;//categoryId

	public NewsPage(CatalogueActivity parent) 
	{
		activity = parent;
		items = new ArrayList();
		cateId = "";
	}
}
