/*
 * Orders stadiums by num, highest first, parsed as integers; a parse failure leaves any value not
 * yet parsed at 0, so "5" against "x" gives 0 - 5 = -5 and puts "5" first.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.Stadium;

public class  SortNum  implements Comparator<Stadium >{ 
       @Override 
       public int compare(Stadium  o1, Stadium  o2) { 
           int seq1 = 0; 
           int seq2 = 0; 
           try {
        	   seq1 = Integer.parseInt(o1.getNum());
        	   seq2 = Integer.parseInt(o2.getNum());
           } catch (Exception e) {
           }

           // descending by num
           return seq2 - seq1; 

       } 
       
   }
