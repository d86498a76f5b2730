package app.ui;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.geometry.CornerRadiusKt;
import androidx.compose.ui.geometry.OffsetKt;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.geometry.SizeKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class ProgressRingDraw implements Function1 {
  public final Animatable progress;
  
  public final Animatable indicatorProgress;
  
  public final long indicatorColor;
  
  public final long trackColor;
  
  public ProgressRingDraw(
      final long trackColor,
      final Animatable progress,
      final Animatable indicatorProgress,
      final long indicatorColor) {
    this.trackColor = trackColor;
    this.progress = progress;
    this.indicatorProgress = indicatorProgress;
    this.indicatorColor = indicatorColor;
  }

  
  @Override
  public final Object invoke(final Object arg) {
    DrawScope scope = (DrawScope) arg;
    
    float height = Size.getHeight(scope.getSize());
    
    float barHeight = RangesKt.coerceAtMost(Math.max(scope.toPx(32), height - scope.toPx(4) * 2.0F), Math.max(height, 0.0F));
    
    // top centres the bar vertically. For example, height 60 and barHeight 52 give (60 - 52) / 2 =
    // 4.
    float top = RangesKt.coerceAtLeast((Size.getHeight(scope.getSize()) - barHeight) / 2.0F, 0.0F);
    
    long trackOffset = OffsetKt.Offset(0.0F, top);
    
    long trackSize = SizeKt.Size(Size.getWidth(scope.getSize()), barHeight);
    
    // A corner radius of half the bar height makes both track ends fully round.
    float trackRadius = barHeight / 2.0F;
    
    long trackCorner = CornerRadiusKt.CornerRadius(trackRadius, trackRadius);
    
    DrawScope.drawRoundRect(scope, this.trackColor, trackOffset, trackSize, trackCorner, null, 240);
    Animatable width = this.progress;
    // The indicator is drawn inset inside the track, with a faint copy shifted below it
    if (((Number) width.getValue()).floatValue() > 0.0F) {
      float inset = scope.toPx(2);
      
      float start = ((Number) this.indicatorProgress.getValue()).floatValue();
      
      float indicatorWidth = ((Number) width.getValue()).floatValue();
      
      // The indicator is shrunk by inset on every side. For example, width 100 and inset 2 give
      // left = start + 2 and an inner width from 100 - 4 = 96.
      float left = start + inset;
      
      float doubleInset = inset * 2.0F;
      
      float innerWidth = RangesKt.coerceAtLeast(indicatorWidth - doubleInset, 0.0F);
      
      float innerHeight = RangesKt.coerceAtLeast(barHeight - doubleInset, 0.0F);
      
      long shadowColor = Color.copy(Color.Black, 0.1F);
      
      float innerTop = top + inset;
      
      // The shadow has the indicator's size but starts V(1) lower. It is drawn first, so the
      // indicator covers all of it except the lower edge.
      long shadowOffset = OffsetKt.Offset(left, scope.toPx(1) + innerTop);
      
      long shadowSize = SizeKt.Size(innerWidth, innerHeight);
      
      float innerRadius = innerHeight / 2.0F;
      
      DrawScope.drawRoundRect(scope, shadowColor, shadowOffset, shadowSize, CornerRadiusKt.CornerRadius(innerRadius, innerRadius), null, 240);
      
      long indicatorOffset = OffsetKt.Offset(left, innerTop);
      
      long indicatorSize = SizeKt.Size(innerWidth, innerHeight);
      
      long indicatorCorner = CornerRadiusKt.CornerRadius(innerRadius, innerRadius);
      
      DrawScope.drawRoundRect(scope, this.indicatorColor, indicatorOffset, indicatorSize, indicatorCorner, null, 240);
    }
    
    return Unit.INSTANCE;
  }
}
