package qtt.cellcom.com.cn.util;

import android.graphics.Paint;
import android.text.TextPaint;

import java.util.Vector;

public class TextLinesVectorUtil {
	
	/**
	 * Every line is followed by "\n", including the last one. An empty vector gives "".
	 */
	public static String vectorToString(Vector lines){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < lines.size(); i ++){
			sb.append(lines.get(i)+"\n");
		}
		return sb.toString();
	}
	
	/**
	 * 根据指定的高、宽、字体大小、要显示的字符串获得字符串所在行的集合
	 * @param paint TextPaint
	 * @param text 要显示的字符串
	 * @param height 要显示的高度
	 * @param width 要显示的宽度
	 */
	public static Vector getTextLinesVector(TextPaint paint,String text,float height,float width){
		
		// The page holds height / font height lines, truncated, e.g. 100 / 30 gives 3. The loop
		// stops once that many lines are collected.
		Vector lines = new Vector();
		//一页能显示的行数
		int count = (int)(height/getFontHeight(paint));
		int currentLineWidth = 0;
		int from = 0;
		int lineCount = 0;
		int length = text.length();
		for(int i  = 0; i < length; i ++){
			//得到当前字符
			char currentCharactor = text.charAt(i);
			//当前字符的宽度
			float[] textwidths = new float[1];
			// Each character's width is rounded up with Math.ceil before it is added to the line
			// width.
			paint.getTextWidths(String.valueOf(currentCharactor), textwidths);
			//如果是换行符，执行换行
			if(currentCharactor == '\n'){
				//行数
				lineCount ++;
				//将当前行的字符加入集合
				lines.addElement(text.substring(from, i));
				//新的一行开始的位置，currentCharactor是换行符，因此从后一位从新开始(去掉换行符)
				from = i+1;
				//行的宽度置为0
				currentLineWidth = 0;
			}else{
				//当前宽度
				currentLineWidth = (int)(currentLineWidth + Math.ceil(textwidths[0]));
				//如果当前行的宽度大于整体宽度则执行换行
				if(currentLineWidth > width){
					lineCount ++;
					//将当前行的字符加入集合
					lines.addElement(text.substring(from, i));
					//一行开始的位置
					from = i;
					//新行没有字符，宽度为0
					currentLineWidth = 0;
					// Steps back so the character that overflowed is measured again as the first
					// character of the new line.
					i--;
				}
				//字符都处理完了
				else if(i == length -1){
					//行数加1
					lineCount ++;
					//将当前行之后的字符加入集合
					lines.addElement(text.substring(from, length));
				}
			}
			//画满一页.退出
			if(lineCount == count){
				break;
			}
		}
		return lines;
	}
	
	/**
	 * 字符串的高度
	 * @param paint TextPaint
	 * @return float 高度
	 */
	public static float getFontHeight(TextPaint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		// bottom - top spans the font's full extent, which is taller than ascent plus descent.
		return fm.bottom - fm.top;
	}
}
