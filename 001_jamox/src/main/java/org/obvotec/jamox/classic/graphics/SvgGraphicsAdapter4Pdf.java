/*
 * Draws through the SVG adapter for PDF output, turning polylines and rectangles into separate
 * line segments and turning caret markup in text into smaller, raised superscripts.
 */
package org.obvotec.jamox.classic.graphics;

import java.util.ArrayList;
import java.util.List;

import org.obvotec.jamox.graphics.FontInfo;
import org.obvotec.jamox.graphics.Point;
import org.w3c.dom.Document;

public class SvgGraphicsAdapter4Pdf extends SvgGraphicsAdapter {

  public SvgGraphicsAdapter4Pdf(Document document) {
    super(document);
  }

  @Override
  public void drawPolyline(int[] apecPoint) {
    List<Point> pointList = new ArrayList<Point>();
    // The flat array holds x,y pairs, so {0,0, 10,5} becomes two points.
    for (int i = 0; i < apecPoint.length; i += 2) {
      pointList.add(new Point(apecPoint[i], apecPoint[i + 1]));
    }
    if (pointList.size() == 4) {
      Point point1 = pointList.get(0);
      Point point2 = pointList.get(1);
      Point point3 = pointList.get(2);
      Point point4 = pointList.get(3);
      // Four points whose middle two coincide collapse into a single line from the first point to
      // the last.
      if ((point2.x == point3.x) && (point2.y == point3.y)) {
        drawLine(point1.x, point1.y, point4.x, point4.y);
        return;
      }
    }
    for (int i = 0; i < pointList.size(); i++) {
      // Stops at the last point, so n points give n-1 segments and an empty array draws nothing.
      if (i + 1 >= pointList.size()) {
        return;
      }
      Point currentPoint = pointList.get(i);
      Point nextPoint = pointList.get(i + 1);
      drawLine(currentPoint.x, currentPoint.y, nextPoint.x, nextPoint.y);
    }
  }

  @Override
  public void drawRectangle(int x, int y, int width, int height) {
    drawLine(x, y, x + width, y);
    drawLine(x + width, y, x + width, y + height);
    drawLine(x + width, y + height, x, y + height);
    drawLine(x, y + height, x, y);
  }

  @Override
  public void drawText(String str, int x, int y) {
    // Asterisks are removed before any layout.
    String text = str.replace("*", "");
    if (!text.contains("^")) {
      super.drawText(text, x, y);
      return;
    }
    int p = 0;
    String[] texts = text.split("\\^");
    super.drawText(texts[0], x, y);
    p += super.textExtent(texts[0]).x;
    for (int i = 1; i < texts.length; i++) {
      String subText = texts[i];
      int plus = subText.indexOf("+");
      int minus = subText.indexOf("-");
      // Picks whichever of the first '+' and the first '-' comes earlier; for "x^2+1" the segment
      // "2+1" gives index 1, superscript "2" and plain "+1".
      int index = (plus < 0 || (minus >= 0 && minus < plus)) ? minus : plus;
      // 符号が無い場合は全体を上付き文字とします
      if (index < 0) {
        index = subText.length();
      }
      String sq = subText.substring(0, index);
      FontInfo tempFont = getFontInfo();
      float currentFontSize = tempFont.getSize();
      // The font info is made 3 smaller for the superscript, which is drawn 1 pixel higher, and is
      // then reset to its saved size.
      tempFont.setSize(tempFont.getSize() - 3);
      super.drawText(sq, x + p, y - 1);
      p += super.textExtent(sq).x;
      tempFont.setSize(currentFontSize);
      String no = subText.substring(index, subText.length());
      super.drawText(no, x + p, y);
      p += super.textExtent(no).x;
    }
  }

}
