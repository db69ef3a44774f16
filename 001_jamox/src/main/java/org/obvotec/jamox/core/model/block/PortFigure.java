/*
 * Draws a block's port as a small 6×6 triangle centred on (x, y), rotated by a normalised angle in
 * degrees, and writes its placement out as an XMLFigure. Both constructors call setFigure on the
 * given Port, so the port and this figure point at each other, and a null port throws a
 * NullPointerException there. Position is stored as the centre. The top-left accessors and
 * getRectangle shift it by half the fixed size, using integer division (6/2 = 3). draw picks the
 * outline colour and width from the referenced port's status level and resets the foreground
 * colour when it is done.
 */
package org.obvotec.jamox.core.model.block;

import java.text.MessageFormat;

import org.obvotec.jamox.blockdiagram.Port;
import org.obvotec.jamox.core.model.Status;
import org.obvotec.jamox.core.util.ColorUtil;
import org.obvotec.jamox.core.xml.simplexml.model.ObjectFactory;
import org.obvotec.jamox.core.xml.simplexml.model.XMLFigure;
import org.obvotec.jamox.figure.Figure;
import org.obvotec.jamox.graphics.ColorInfo;
import org.obvotec.jamox.graphics.Drawable;
import org.obvotec.jamox.graphics.GraphicsAdapter;
import org.obvotec.jamox.graphics.Point;
import org.obvotec.jamox.graphics.Rectangle;

public class PortFigure implements Drawable {

    private int x   = 0;
    private int y   = 0;

    /**
     * getRectangle and the top-left conversions read these constants through getWidth/getHeight,
     * so each port figure has the same size.
     */
    public static final int WIDTH = 6;
    public static final int HEIGHT = 6;

    private int angle = 0;
    /**
     * This value is kept only for toString and the deprecated getter; getXML does not write it.
     */
    private int refPortId = 0;

    private Port refPort = null;
    /**
     * This colour is used only when the port's status is neither ERROR nor WARNING.
     */
    private ColorInfo color = ColorUtil.FORE;

    public PortFigure(int x, int y, Port port) {
        this.x 		 = x;
        this.y 		 = y;
        this.refPort = port;

        this.refPort.setFigure(this);
    }

    public PortFigure(Port port) {
        this.refPort = port;

        this.refPort.setFigure(this);
    }

    public void setCenterX(int x){
    	this.x = x;
    }
    public void setCenterY(int y){
    	this.y = y;
    }

    public void addX(int dx ){
    	this.x += dx;
    }
    public void addY(int dy ){
    	this.y += dy;
    }

    @Deprecated
    public int getRefPortId() {
        return refPortId;
    }

    public void setRefPortId(int linkId) {
        this.refPortId = linkId;
    }

	public Point getPoint() {
		return new Point( this.x,this.y );
	}

	public Rectangle getRectangle(){

		// For centre (10, 10): 6/2.0 = 3.0, so x0 = y0 = 7, and the rectangle spans 7 to 13 on
		// each axis.
		int x0 = this.x  - ((int) ( this.getWidth ()/2.0) ) ;
	    int y0 = this.y - ( (int)( this.getHeight ()/2.0) );

	    return new Rectangle( x0, y0, PortFigure.WIDTH, PortFigure.HEIGHT);
	}

	public Point getCenter(){
		return  getPoint();
	}

	public int getHeight(){ return HEIGHT; }
	public int getWidth(){ return WIDTH; }

    public int getCenterX(){ return this.x; }
    public int getCenterY(){ return  this.y; }

	public int getTopLeftX(){ return this.x - this.getWidth()/2; }
    /**
     * This is the inverse of getTopLeftX. Because the width is even, the round trip is exact:
     * setTopLeftX(7) gives centre 10, and getTopLeftX returns 7 again.
     */
    public void setTopLeftX(int x){ this.setCenterX ( x + this.getWidth()/2 ) ; }

    public void setTopLeftY(int y){ this.setCenterY ( y + this.getHeight()/2 ) ; }
	public int getTopLeftY(){ return this.y - this.getHeight()/2; 	}

	public Port getRefPort(){ return this.refPort; }
	public void setRefElement(Port port){ this.refPort = port; }

   public int getAngle() { return angle; }
   public void setAngle(int angle) {
       // Java's % keeps the sign of the dividend, so the extra +360 and second % map any int into
       // 0..359. For example, -90 becomes (-90 + 360) % 360 = 270, and 450 becomes 90.
       this.angle = (angle%360+360)%360;
   }

   public final double getAngleInRadian(){
	   return this.getAngle()/180.0 * Math.PI;
   }

   public final void setAngleInRadian(double radian){
	   // The cast truncates toward zero before normalising: 1.0 rad is 57.29 degrees and is stored
	   // as 57, so converting to radians and back can lose up to a degree.
	   this.setAngle( (int)(radian/Math.PI * 180) );
   }

   public void setColor(ColorInfo color){
	   this.color = color;
   }

   @Override
   public void draw(GraphicsAdapter gc) {

	   // 三角形の頂点（x, y の組）を中心からの相対座標で用意し、角度に合わせて回転する
	   int[] apecPoint =new int[ 3* 2];

	   apecPoint[0] = -this.getWidth()/2;
	   apecPoint[1] = -this.getHeight()/2;

	   // At angle 0 the vertices are (-3,-3), (3,0) and (-3,3), so the tip points along +x.
	   apecPoint[2] = -apecPoint[0];   	 apecPoint[3] = 0;
	   apecPoint[4] = apecPoint[0];    	 apecPoint[5] = -apecPoint[1];


	   // The angle is negated and fed into the matrix below. Traced at angle 90: theta is -π/2,
	   // cos is 0 and sin is -1, so the tip (3,0) lands at (x, y+3).
	   double theta = -(double) this.getAngle()/180.0 * Math.PI;

	   for(int i = 0; i < apecPoint.length/2; i++){
		   double rx =  apecPoint[2*i];
		   double ry =  apecPoint[2*i + 1];

		   // Rotated offsets are added to the centre and truncated toward zero by the int cast.
		   apecPoint[2*i]  =  (int)  ( this.x + (   rx * Math.cos(theta) + ry * Math.sin(theta) )  );
		   apecPoint[2*i +1 ] =  (int) (  this.y + ( -rx * Math.sin(theta) + ry * Math.cos(theta) )  );
	   }

	   // ERROR takes priority over WARNING and draws a thicker line (3 versus 2). The default
	   // branch does not set a line width, so it keeps whatever width the graphics context already
	   // had.
	   if(this.getRefPort().getStateLevel() == Status.Level.ERROR) {
	       gc.setForegroundInfo(ColorUtil.ERROR);
	       gc.setLineWidth(3);
	   }
	   else if(this.getRefPort().getStateLevel() == Status.Level.WARNING) {
	       gc.setForegroundInfo(ColorUtil.WARNING);
           gc.setLineWidth(2);
	   } else {
	       gc.setForegroundInfo(this.color);
	   }

	   gc.drawPolyline(apecPoint);
	   // Resets the foreground so later drawing on the same context does not inherit the status
	   // colour.
	   gc.setForegroundInfo(ColorUtil.FORE);

   }

   
    public XMLFigure getXML() {
    	final ObjectFactory objFactory = new ObjectFactory();

        XMLFigure fig = objFactory.createXMLFigure();
        // The saved position is the top-left corner, not the centre, so any reader must add half
        // the size to recover the centre used here.
        fig.setAngle(this.angle);
        fig.setX(this.getTopLeftX());
        fig.setY(this.getTopLeftY());

        return fig;
    }
    
    public Figure getParentBlockFigure() {
        // Follows port, then parent block, then that block's figure; a port without a parent block
        // throws a NullPointerException.
        return this.refPort.getParentBlock().getFigure();
    }
    
    @Override
    public String toString() {
        // Unlike draw, this guards against a null port and prints the type as null.
        return MessageFormat.format("PortFigure [x={0}, y={1}, angle={2}, refPortId={3}, type={4}]",
                this.x, this.y, this.angle, this.refPortId, this.refPort == null ? null : this.refPort.getPortType());
    }
}
