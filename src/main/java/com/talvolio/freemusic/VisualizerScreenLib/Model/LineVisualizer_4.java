/*
 * Draws a mirrored bar band along the segment from startPoint to endPoint, like the smoothing path
 * of LineVisualizer_3 but always smoothed and with bars only. The constructor places num base
 * points on the segment with a shared perpendicular offset of length scaleH, then samples a cubic
 * B-spline through them as the rest curve. Each update() displaces the base points by spectrum
 * values, resamples the spline into lowerPoints and mirrors it about the rest curve into
 * upperPoints. draw() transforms both arrays in place and draws one bar per sample, so update()
 * must precede every draw().
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

/**
 * B样条曲线，对称形状，对处理后的点做插值
 */
public class LineVisualizer_4 extends Model {

    private int width=1;
    private AnimationPack pack;//动画包
    private int start =0;//从spectrum数组中取频谱数据时的起始下标
    private Vector2 startPoint;
    private Vector2 endPoint;
    private Vector2 midpoint;
    private int num = 8;//平滑中点个数
    private int max = 1024;//振幅数量
    private float scaleH=1;//振幅比例

    /**
     * Segment direction in degrees plus 90; rotating (scaleH, 0) by it gives the normal, for
     * example (0, scaleH) for a left-to-right horizontal segment.
     */
    private float angle_=0;
    /**
     * Fractional spectrum position that is truncated into start on each update, so steps below 1
     * advance the window by one bin only every few updates.
     */
    private float vertexOffset;

    private Vector2 direction;
    private Vector2[] basePoints;//平滑点
    private Vector2[] normalOffsets;//平滑点对应的基线偏移量

    private int pointsPerSpline =0;
    private Vector2 [] upperPoints;
    /**
     * Unloaded spline samples; each update mirrors the loaded curve about them.
     */
    private Vector2 [] restPoints;
    private Vector2 [] lowerPoints;
    private float vertexStep=0;//节点每update一次所偏移的量
    /**
     * @param pack 动画包
     * @param width 条纹宽度
     * @param startPoint 左边节点
     * @param endPoint 右边节点
     * @param start 开始振幅点（spectrum数组下标）
     * @param num 参与渲染的振幅个数
     * @param max 振幅下标循环上限
     * @param scaleH 振幅放大倍数
     * @param pointInterval_SmoothCount 对节点进行插值的平滑算法的平滑点个数（<=0 时取 spectrum_length*2）
     */
    public LineVisualizer_4(AnimationPack pack, int width, Vector2 startPoint, Vector2 endPoint,
                            int start, int num, int max, float scaleH,
                            int pointInterval_SmoothCount,
                            float vertexStep,
                            Vector2 center_xy){
        super(pack,0,0,0,0,0,0,center_xy);

        this.pack = pack;
        this.width = width;
        this.vertexStep = vertexStep;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.midpoint = new Vector2(startPoint).add(endPoint).scl(0.5f);


        this.start = start % VisualizerData.spectrum_length;
        this.vertexOffset = start;
        this.num = num > VisualizerData.spectrum_length ?  VisualizerData.spectrum_length : num;
        this.num = Math.abs(this.num);
        this.max = max > VisualizerData.spectrum_length ?  VisualizerData.spectrum_length : max;
        this.max = Math.abs(this.max);

        // With a non-positive count the curve gets twice spectrum_length samples, so smoothing is
        // never off in this class.
        this.pointsPerSpline = pointInterval_SmoothCount > 0 ? pointInterval_SmoothCount : VisualizerData.spectrum_length*2;
        this.scaleH = scaleH;


        //初始化 起始节点 和 结束节点间连线 的方向向量
        direction = new Vector2(endPoint);
        direction.sub(startPoint);

        angle_ = (float) ((float) Math.atan2(direction.y,direction.x)/Math.PI*180)+90;

        //初始化基点坐标
        basePoints = new Vector2[this.num];
        normalOffsets = new Vector2[this.num];

        center.set(0,0);

        // x and y are set to the midpoint first, so a non-null center_xy makes center equal
        // midpoint - center_xy: midpoint (400, 300) and center_xy (400, 240) give (0, 60). A null
        // center_xy leaves center at zero.
        this.x = this.midpoint.x;
        this.y = this.midpoint.y;

        if(center_xy!=null){
            center.add(x-center_xy.x,y-center_xy.y);
        }

        // Base points are measured from the midpoint and shifted by -center; draw() adds the
        // midpoint back.
        Vector2 offset = new Vector2(startPoint).sub(midpoint).sub(center);

        int length = this.num - 1;
        // Point i sits at fraction i/(num-1) along direction, so num must be at least 2; with num
        // 3 the points fall at 0, 0.5 and 1.
        for(int i =0;i<this.num;i++){
            basePoints[i] = new Vector2(direction);
            basePoints[i].scl((float)i/(float)length).add(offset);
            normalOffsets[i] = new Vector2(scaleH,0);
            normalOffsets[i].rotate(angle_);
        }

        upperPoints = new Vector2[this.pointsPerSpline];
        restPoints = new Vector2[this.pointsPerSpline];
        lowerPoints = new Vector2[this.pointsPerSpline];

        BSpline spline = new BSpline(basePoints, 3, false);

        // pointsPerSpline must be at least 2 for the division below; all three arrays start on the
        // rest curve.
        for(int i=0;i<this.pointsPerSpline;i++){
            upperPoints[i] = new Vector2();
            // The rest curve is sampled at i/(pointsPerSpline-1), the same parameter grid
            // that update() uses.
            spline.valueAt(upperPoints[i], (float) i /(this.pointsPerSpline-1));
            restPoints[i] = new Vector2(upperPoints[i]);
            lowerPoints[i] = new Vector2(upperPoints[i]);
        }

    }

    @Override
    public void update(float[] spectrum) {
        vertexOffset+=vertexStep;
        start = (int) vertexOffset;

        //对处理后的点做插值
        Vector2[] spectrums = new Vector2[num];
        int binIndex;
        for (int i = 0; i < num; i++) {
            // Wraps any start, negative included, into 0..max-1; for example start -3 with max 8
            // reads bin 5. max must be positive and spectrum must be at least max long.
            binIndex = ((start + i)%max+max)%max;

            // Control point = base point + normal × scaleH × bin value, with a new polygon built
            // on each update.
            spectrums[i] = new Vector2(basePoints[i].x,basePoints[i].y);
            Vector2 point = new Vector2(normalOffsets[i]);
            point.scl(spectrum[binIndex]);
            spectrums[i].add(point);
        }

        BSpline spline = new BSpline(spectrums, 3, false);
        int length = pointsPerSpline -1;
        for(int i=0;i<pointsPerSpline;i++){
            // Each upper point keeps the lower point's x and reflects its y about the rest curve:
            // rest y 10 and lower y 14 give upper y 6.
            spline.valueAt(lowerPoints[i], (float) i / length);
            upperPoints[i].x = lowerPoints[i].x;
            upperPoints[i].y = restPoints[i].y+restPoints[i].y-lowerPoints[i].y;
        }


    }

    @Override
    public void draw(SpriteBatch batch) {
        // Equals pointsPerSpline, since all three arrays were allocated with that size.
        int pointN = lowerPoints.length;

        //将坐标系调整到以midpoint为原点
        Vector2 offset = new Vector2(midpoint).sub(this.dx,this.dy);

        for(int i = 0 ; i < pointN ; i++){

            // Scales by scaleX, rotates by the Model angle in degrees, then moves to midpoint -
            // (dx, dy). The arrays are overwritten, so drawing twice without an update repeats the
            // transform on the same points.
            upperPoints[i].scl(this.scaleX);
            lowerPoints[i].scl(this.scaleX);
            upperPoints[i].rotate(this.angle);
            lowerPoints[i].rotate(this.angle);
            upperPoints[i].add(offset);
            lowerPoints[i].add(offset);

            //竖线
            SpriteLine.drawLine(
                    batch,pack, upperPoints[i],lowerPoints[i], width,
                    color.a
            );

        }
    }


}
