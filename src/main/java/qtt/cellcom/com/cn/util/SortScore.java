/*
 * Orders stadiums by score, highest first, parsed as integers; a parse failure leaves any value
 * not yet parsed at 0, so "x" against "7" compares equal.
 */
package qtt.cellcom.com.cn.util;

import java.util.Comparator;

import qtt.cellcom.com.cn.bean.Stadium;

public class  SortScore  implements Comparator<Stadium >{ 
       @Override 
       public int compare(Stadium  o1, Stadium  o2) { 
           int seq1 = 0; 
           int seq2 = 0; 
           try {
        	   seq1 = Integer.parseInt(o1.getScore());
        	   seq2 = Integer.parseInt(o2.getScore());
           } catch (Exception e) {
           }

           // descending by score
           return seq2 - seq1; 

       } 
       
   }
