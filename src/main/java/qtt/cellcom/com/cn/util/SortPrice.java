/*
 * Orders stadiums by price, lowest first, where a price is a "low~high" range compared by the sum
 * of its two ends. A missing, empty or tilde-less price makes the pair compare equal.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.Stadium;

public class  SortPrice  implements Comparator<Stadium >{ 
       @Override 
       public int compare(Stadium  o1, Stadium  o2) { 
           int result = 0; 
           if (o1.getPrice() == null) return result;
           if ("".equals(o1.getPrice())) return result;
           if (o2.getPrice() == null) return result;
           if ("".equals(o2.getPrice())) return result;
           int a = o1.getPrice().indexOf("~");
           int b = o2.getPrice().indexOf("~");
           if (a < 0 || b < 0) return result;
           // For example, "50~100" sums to 150 and "80~90" to 170, so the first sorts earlier; a
           // non-numeric part throws NumberFormatException.
           int price1 = Integer.parseInt(o1.getPrice().substring(0, a)) + Integer.parseInt(o1.getPrice().substring(a+1));
           int price2 = Integer.parseInt(o2.getPrice().substring(0, b)) + Integer.parseInt(o2.getPrice().substring(b+1));
           if (price2 > price1)
           {
               result = -1;
           } else if (price2 == price1) {
               result = 0;
           } else {
               result = 1;
           }

           return result; 

       } 
       
   }
