/*
 * Renders a spectrum as a band of bars along the segment from startPoint to endPoint, mirrored
 * about it. The constructor lays num base points along the segment, each with the same offset
 * vector of length scaleH perpendicular to the segment. update() pushes the base points along that
 * offset by spectrum values and fills the upper and lower arrays. When a positive smoothing count
 * was given, it first resamples the points through a cubic B-spline; otherwise it uses them as
 * they are. draw() transforms those arrays in place and draws a bar between each upper and lower
 * pair plus a polyline along each side, so update() has to run before every draw().
 */
package com.talvolio.freemusic.VisualizerScreenLib.Model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.BSpline;
import com.badlogic.gdx.math.Vector2;
import com.talvolio.freemusic.VisualizerScreenLib.AnimationPack;
import com.talvolio.freemusic.VisualizerScreenLib.SpriteLine;
import com.talvolio.freemusic.data.VisualizerData;

/**
 * B样条曲线，对称形状
 */
public class LineVisualizer_3 extends Model {

    private int width=1;
    private AnimationPack pack;//动画包
    private int start =0;
    private Vector2 startPoint;
    private Vector2 endPoint;
    private Vector2 midpoint;
    private int num = 8;//平滑中点个数
    private int max = 1024;//振幅数量
    private float scaleH=1;//振幅比例

    /**
     * Direction of the segment in degrees plus 90, so rotating (scaleH, 0) by it yields the
     * segment's normal.
     */
    private float angle_=0;
    /**
     * Fractional read position in the spectrum: update() adds vertexStep and truncates the sum
     * into start, so a step of 0.25 moves the window one bin every four updates.
     */
    private float vertexOffset;

    private Vector2 direction;
    private Vector2[] basePoints;//平滑点
    private Vector2[] normalOffsets;//平滑点对应的基线偏移量

    private int pointsPerSpline =0;
    private Vector2 [] upperPoints;
    /**
     * Spline samples of the unloaded base points, which update() uses as the line the lower curve
     * is mirrored about; allocated only in smoothing mode.
     */
    private Vector2 [] restPoints;
    private Vector2 [] lowerPoints;
    private float vertexStep=0;
    private boolean isSmooth = false;
    /**
     * @param pack 动画包
     * @param width 条纹宽度
     * @param startPoint 左边节点
     * @param endPoint 右边节点
     * @param start 开始振幅点（spectrum数组下标）
     * @param num 参与渲染的振幅个数
     * @param max 振幅下标循环上限
     * @param scaleH 振幅放大倍数
     * @param pointInterval_SmoothCount 对节点进行插值的平滑算法的平滑点个数（<=0 不插值）
     */
    public LineVisualizer_3(AnimationPack pack, int width, Vector2 startPoint, Vector2 endPoint,
                            int start, int num, int max, float scaleH,
                            int pointInterval_SmoothCount,
                            float vertexStep,
                            Vector2 center){
        super(pack,0,0,0,0,0,0,center);

        this.pack = pack;
        this.width = width;
        this.vertexStep = vertexStep;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.midpoint = new Vector2(startPoint).add(endPoint).scl(0.5f);

        this.start = start % VisualizerData.spectrum_length;
        this.vertexOffset = start;
        // num and max are clamped to spectrum_length and made non-negative; num must be at least 2
        // because the base points divide by num - 1.
        this.num = num > VisualizerData.spectrum_length ?  VisualizerData.spectrum_length : num;
        this.num = Math.abs(this.num);
        this.max = max > VisualizerData.spectrum_length ?  VisualizerData.spectrum_length : max;
        this.max = Math.abs(this.max);

        this.pointsPerSpline = pointInterval_SmoothCount;
        this.scaleH = scaleH;


        //初始化 起始节点 和 结束节点间连线 的方向向量
        direction = new Vector2(endPoint);
        direction.sub(startPoint);

        // For a segment from (0, 0) to (100, 0), atan2 gives 0 degrees, angle_ is 90 and each
        // normal offset becomes (0, scaleH).
        angle_ = (float) ((float) Math.atan2(direction.y,direction.x)/Math.PI*180)+90;

        //初始化基点坐标
        basePoints = new Vector2[this.num];
        normalOffsets = new Vector2[this.num];

        // x is the Model field, which the super call leaves at 0, so a non-null center argument
        // makes this.center its negation, for example (-200, -300) for (200, 300); a null argument
        // leaves it at zero.
        this.center.set(0,0);
        if(center!=null){
            this.center.add(x-center.x,y-center.y);
        }

        // Base points are measured from the midpoint and shifted by -center, so the first one
        // equals startPoint - midpoint - center; draw() adds the midpoint back later.
        Vector2 offset = new Vector2(startPoint).sub(midpoint).sub(this.center);

        int length = this.num - 1;
        // Point i sits at fraction i/(num-1) of direction: with num 5 the fractions are 0, 0.25,
        // 0.5, 0.75 and 1, which reach both ends of the segment.
        for(int i =0;i<this.num;i++){
            basePoints[i] = new Vector2(direction);
            basePoints[i].scl((float)i/(float)length).add(offset);
            normalOffsets[i] = new Vector2(scaleH,0);
            normalOffsets[i].rotate(angle_);
        }


        // Smoothing mode seeds all three arrays with the unloaded curve; pointsPerSpline must be
        // at least 2, since the samples divide by pointsPerSpline - 1.
        if(pointsPerSpline>0) {
            isSmooth = true;

            upperPoints = new Vector2[this.pointsPerSpline];
            restPoints = new Vector2[this.pointsPerSpline];
            lowerPoints = new Vector2[this.pointsPerSpline];

            BSpline spline = new BSpline(basePoints, 3, false);

            for (int i = 0; i < this.pointsPerSpline; i++) {
                upperPoints[i] = new Vector2();
                // Sampled at i/(pointsPerSpline-1), the same parameters update() uses, so the
                // last sample reaches parameter 1.
                spline.valueAt(upperPoints[i], (float) i /(this.pointsPerSpline - 1));
                restPoints[i] = new Vector2(upperPoints[i]);
                lowerPoints[i] = new Vector2(upperPoints[i]);
            }
        }else{
            //pointsPerSpline<=0表示仅保留原始点
            isSmooth = false;
            // Raw mode keeps one upper and one lower point per base point and never reads
            // restPoints, which stays null.
            upperPoints = new Vector2[this.num];
            lowerPoints = new Vector2[this.num];
            for (int i = 0; i < this.num; i++) {
                upperPoints[i] = new Vector2();
                lowerPoints[i] = new Vector2(basePoints[i]);
            }
        }

    }

    @Override
    public void update(float[] spectrum) {
        vertexOffset+=vertexStep;
        start = (int) vertexOffset;

        if(isSmooth){
            //对处理后的点做插值
            Vector2[] spectrums = new Vector2[num];
            int binIndex;
            for (int i = 0; i < num; i++) {
                // The double modulo wraps any start, negative included, into 0..max-1: with start
                // -3, i 0 and max 8, -3 % 8 gives -3, adding 8 gives 5, and 5 % 8 gives 5. max
                // must be positive and spectrum must hold at least max values.
                binIndex = ((start + i)%max+max)%max;

                spectrums[i] = new Vector2(basePoints[i].x,basePoints[i].y);
                Vector2 point = new Vector2(normalOffsets[i]);
                point.scl(spectrum[binIndex]);
                spectrums[i].add(point);
            }

            BSpline spline = new BSpline(spectrums, 3, false);
            int length = pointsPerSpline -1;
            for(int i=0;i<pointsPerSpline;i++){
                // The lower curve is the loaded spline. Each upper point keeps the lower point's x
                // and reflects its y about the rest curve, so rest y 10 and lower y 14 give upper
                // y 6. This is an exact mirror across the baseline when the segment is horizontal.
                spline.valueAt(lowerPoints[i], (float) i / length);
                upperPoints[i].x = lowerPoints[i].x;
                upperPoints[i].y = restPoints[i].y+restPoints[i].y-lowerPoints[i].y;
            }
        }else{
            //不插值
            int binIndex;
            for (int i = 0; i < num; i++) {
                binIndex = ((start + i)%max+max)%max;
                // Raw mode splits the displacement half each way: scaleH 2 and value 3 give an
                // offset of length 3, so lower and upper sit 3 either side of the base point and
                // the bar spans 6.
                lowerPoints[i].set(basePoints[i].x,basePoints[i].y);
                Vector2 point = new Vector2(normalOffsets[i]);
                point.scl(spectrum[binIndex]/2.0f);
                lowerPoints[i].add(point);
                upperPoints[i].set(basePoints[i].x,basePoints[i].y);
                upperPoints[i].sub(point);

            }
        }


    }

    @Override
    public void draw(SpriteBatch batch) {
        // This is pointsPerSpline in smoothing mode and num in raw mode.
        int pointN = lowerPoints.length;

        //将坐标系调整到以midpoint为原点
        Vector2 offset = new Vector2(midpoint).sub(this.dx,this.dy);

        for(int i = 0 ; i < pointN ; i++){

            // Points are scaled by scaleX only, rotated by the Model angle in degrees about the
            // local origin, then translated. Because this overwrites the arrays, a second draw()
            // without an update() would transform already transformed points again.
            upperPoints[i].scl(this.scaleX);
            lowerPoints[i].scl(this.scaleX);
            upperPoints[i].rotate(this.angle);
            lowerPoints[i].rotate(this.angle);
            upperPoints[i].add(offset);
            lowerPoints[i].add(offset);

            //竖线
            SpriteLine.drawLine(
                    batch,pack, upperPoints[i],lowerPoints[i], width,
                    this.color.a
            );

        }

        //画连线
        SpriteLine.drawLines(
                batch,pack,lowerPoints,width,this.color.a,false
        );
        SpriteLine.drawLines(
                batch,pack,upperPoints,width,this.color.a,false
        );

    }


}
