/*
 * Orders Project objects in ascending order of their XmBm code, parsed as an integer.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.Project;

public class SortSportCode implements Comparator<Project>
{
	public int compare(Project object1, Project object2)
	{
		int temp1 = 0;
		int temp2 = 0;
		// If the first parse throws, both values stay 0; if only the second throws, that value
		// alone is 0.
		try
		{
			temp1 = Integer.parseInt(object1.getXmBm());
			temp2 = Integer.parseInt(object2.getXmBm());
		}
		catch (Exception e)
		{
		}

		
		int preHits = temp1;
		int nextHits = temp2;

		return (preHits - nextHits);
	}
}
