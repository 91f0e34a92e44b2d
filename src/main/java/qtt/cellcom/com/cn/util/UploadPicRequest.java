/*
 * Uploads an image file and a user id to a server as a multipart/form-data POST, and returns the
 * first object of the JSON array the server sends back. uploadPic opens the connection kept in the
 * conn field, writes a userId text part and then a picname file part streamed from disk, closes
 * the body, and reads the response only on HTTP 200. It returns null on a temporary redirect, when
 * parsing the reply fails, or on an IOException; any other status raises a RuntimeException.
 */
package qtt.cellcom.com.cn.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import qtt.cellcom.com.cn.util.json.JSONArray;
import qtt.cellcom.com.cn.util.json.JSONObject;

public class UploadPicRequest
{

	private String TAG = "UploadPicRequest";
	/**
	 * Every uploadPic call overwrites this default with its updatePhoto argument.
	 */
	private String requestURL = "http://192.168.11.105:8080/sportinter/androidaccount/updatePhoto.do";
	private HttpURLConnection conn;
	private String uid;
	private String fileName = "";

	public JSONObject uploadPic(String updatePhoto, String uid, String fileName)
	{
		JSONObject jsObj = null;
		this.requestURL = updatePhoto;
		DataOutputStream dos = null;
		FileInputStream fis = null;
		try
		{

			String end = "\r\n";
			String twoHyphens = "--";
			// The same boundary appears in the Content-Type header and, after two hyphens, before
			// each part; the closing delimiter adds two trailing hyphens.
			String boundary = "----------8ce56f421821200";
			String multipartFormData = "multipart/form-data";
			URL url = new URL(requestURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(20 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Expect", "100-continue");
			conn.setRequestProperty("Charsert", "UTF-8");
			conn.setRequestProperty("Content-Type", multipartFormData + "; boundary=" + boundary);
			// ----------8ce56f421821200

			dos = new DataOutputStream(conn.getOutputStream());
			// A missing file throws FileNotFoundException, which is an IOException, so the method
			// then returns null.
			fis = new FileInputStream(fileName);
			StringBuilder sb = new StringBuilder();

			sb.append(twoHyphens + boundary + end);
			sb.append("Content-Disposition:form-data; name=\"userId\"" + end + end);
			sb.append(uid + end);
			if (sb.length() > 0)
			{
				dos.write(sb.toString().getBytes());
			}
			sb.setLength(0);

			sb.append(twoHyphens + boundary + end);
			// The uploaded filename is the current time in milliseconds, not the local file's
			// name.
			sb.append("Content-Disposition: form-data; name=\"picname\"; filename=\"" + Calendar.getInstance().getTimeInMillis() + "\"" + end);
			sb.append("enctype=\"" + multipartFormData + "\"" + end);
			sb.append("Content-Type: application/octet-stream" + end + end);
			if (sb.length() > 0)
			{
				dos.write(sb.toString().getBytes());
			}
			if (fis != null)
			{
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies the file in 1024-byte chunks until read returns -1 at end of file.
				while ((count = fis.read(buffer)) != -1)
				{
					dos.write(buffer, 0, count);
				}
				fis.close();
			}
			// ---add it to end
			dos.write(end.getBytes());

			// Closing delimiter: two hyphens, the boundary, two hyphens, then two CRLFs.
			byte[] end_data = (twoHyphens + boundary + twoHyphens + end + end).getBytes();
			dos.write(end_data);
			dos.flush();
			dos.close();
			// Reading the response code waits for the server's status after the whole body has
			// been sent.
			switch (conn.getResponseCode())
			{
				case HttpURLConnection.HTTP_OK:
					// Joins the UTF-8 response lines without line breaks before parsing them as a
					// JSON array.
					BufferedReader br = new BufferedReader(new InputStreamReader((InputStream) conn.getContent(), "UTF-8"));
					StringBuffer result = new StringBuffer();
					String tempLine = br.readLine();
					while (tempLine != null)
					{
						result.append(tempLine);
						tempLine = br.readLine();
					}
					br.close();
					try
					{
						JSONArray jsArr = new JSONArray(result.toString());
						jsObj = jsArr.getJSONObject(0);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					break;
				case HttpURLConnection.HTTP_MOVED_TEMP:
					conn.disconnect();
					break;
				default:
					conn.disconnect();
					throw new RuntimeException("请求失败 ");
			}
			return jsObj;
		}
		catch (IOException e)
		{
			e.printStackTrace();

		}
		finally
		{
			// This runs on every path, including the thrown RuntimeException, so the connection is
			// disconnected and the streams are closed even if they were already closed above.
			if (conn != null)
			{
				conn.disconnect();
			}
			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if (dos != null)
			{
				try
				{
					dos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
