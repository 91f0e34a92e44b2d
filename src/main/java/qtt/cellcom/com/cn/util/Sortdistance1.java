/*
 * Orders Stadium objects by ascending distance. A missing, empty or "0.0" distance is treated as
 * 10000, which puts it last. That placeholder is written into the objects themselves and cleared
 * to an empty string before returning, so compare changes both arguments.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.Stadium;

public class Sortdistance1 implements java.util.Comparator<Stadium>
{
	public int compare(Stadium object1, Stadium object2)
	{

		// An empty string is caught here, so an entry blanked by an earlier comparison becomes
		// 10000 again the next time it is compared.
		if (object1.getDistiance() == null || object1.getDistiance().equals("") || object1.getDistiance().equals("0.0"))
		{
			object1.setDistiance("10000");
		}
		if (object2.getDistiance() == null || object2.getDistiance().equals("") || object2.getDistiance().equals("0.0"))
		{
			object2.setDistiance("10000");
		}
		// Any other non-numeric distance makes parseDouble throw a NumberFormatException out of
		// compare.
		double temp1 = Double.parseDouble(object1.getDistiance());
		double temp2 = Double.parseDouble(object2.getDistiance());

		
		// Scaling both values by 1000 leaves their order unchanged.
		double preHits = temp1 * 1000;
		double nextHits = temp2 * 1000;
		int i = 0;
		if (nextHits > preHits)
		{// 当前先
			i = -1;
			if(object1.getDistiance().equals("10000"))
			{
				object1.setDistiance("");
			}
			if(object2.getDistiance().equals("10000"))
			{
				object2.setDistiance("");
			}
		}
		else if (nextHits == preHits)
		{
			i = 0;
			if(object1.getDistiance().equals("10000"))
			{
				object1.setDistiance("");
			}
			if(object2.getDistiance().equals("10000"))
			{
				object2.setDistiance("");
			}
		}
		else
		{
			i = 1;
			if(object1.getDistiance().equals("10000"))
			{
				object1.setDistiance("");
			}
			if(object2.getDistiance().equals("10000"))
			{
				object2.setDistiance("");
			}
		}

		return i;
	}
}
