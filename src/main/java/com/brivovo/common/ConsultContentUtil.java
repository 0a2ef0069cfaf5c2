/*
 * Text helpers for chat messages: one strips trailing newline characters, and the other turns a
 * message with inline JSON image objects into HTML, wrapping plain text runs in div and each image
 * object in an img tag.
 */
package com.brivovo.common;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ConsultContentUtil {

	public static CharSequence trimTrailingWhitespace(CharSequence source) {

		if (source == null || source.length() == 0)
			source = "";

		// Only trailing '\n' characters are removed, and a trailing space or '\r' stops the loop;
		// for example "hi\n\n" becomes "hi".
		while (source.length() > 0 && source.charAt(source.length() - 1) == '\n') {

			source = source.subSequence(0, source.length() - 1);
		}

		return source;
	}

	public static String processMessage(String messagecontent) {

		if (messagecontent != null) {

			// The lazy match runs from {"img" to the first closing brace, so an image object
			// cannot hold nested braces; for example a{"img":"u","width":"10"}b gives
			// <div>a</div><img src="u" width="10"/><div>b</div>.
			Pattern p = Pattern.compile("\\{\"img\".*?\\}");
			Matcher matcher = p.matcher(messagecontent);

			ArrayList<String> strs = new ArrayList<String>();

			int currentIndex = 0;
			int currentEndIndex = 0;
			int index = 0;
			while (matcher.find()) {
				currentIndex = matcher.start();
				currentEndIndex = matcher.end();

				String findtext = messagecontent.substring(index, currentIndex);
				if (findtext.length() > 0)
					strs.add("<div>" + findtext + "</div>");

				String img = messagecontent.substring(currentIndex,
						currentEndIndex);

				try {
					
					JSONObject obj = new JSONObject(img);
					
					String width = null;
					String height = null;
					if(obj.has("width")){
						width = obj.getString("width");
					}
					if(obj.has("height")){
						height = obj.getString("height");
					}
					String imgurl = obj.getString("img");
					img = "<img src=\""+imgurl+"\"";
					if(width!=null&&width.length()>0){
						img += " width=\""+ width +"\"";
					}
					if(height!=null&&height.length()>0){
						img += " height=\""+ height +"\"";
					}
					img += "/>";

				} catch (Exception e) {
					// not valid JSON: keep the raw text
				}

				strs.add(img);
				index = currentEndIndex;

			}
			if (index != messagecontent.length()) {
				String findtext = messagecontent.substring(index,
						messagecontent.length());
				if (findtext.length() > 0)
					strs.add("<div>" + findtext + "</div>");
			}
			// This is reached only for an empty message, since any non-empty input yields at least
			// one part; the result is then <div></div>.
			if (strs.size() == 0)
				return "<div>" + messagecontent + "</div>";

			StringBuffer sb = new StringBuffer();
			for (String str : strs) {
				sb = sb.append(str);
			}

			return sb.toString();
		} else {
			return "";
		}

	}
}
