package app.ui;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AnimatedBarDraw implements Function1 {
  public final int index;

  public final int kind;
  
  public final Object payload;
  
  public AnimatedBarDraw(final int index, int kind, final Object payload) {
    this.kind = kind;
    this.payload = payload;
    this.index = index;
  }

  public AnimatedBarDraw(final int index, final String payload) {
      this.kind = 2;
        this.index = index;
        this.payload = payload;
  }
  
  @Override
  public final Object invoke(final Object arg) {
      switch (this.kind) {
          case 0: {
              // Kind 0 records under index an x offset relative to the parent and a width from the
              // upper 32 bits of F(). Without a parent the position stays 0.
              LayoutCoordinates coordinates = (LayoutCoordinates)arg;
              Integer key = index;
              LayoutCoordinates parent = coordinates.getParentLayoutCoordinates();
              long position = 0L;
              if (parent != null) {
                  position = parent.localPositionOf(coordinates, 0L);
              }
              Float x = Offset.getX(position);
              Float width = (float)(int)(coordinates.getSize() >> 32);
              Pair entry = new Pair(x, width);
              ((SnapshotStateMap) payload).put(key, entry);
              return Unit.INSTANCE;
          }
          case 1: {
              DrawScope scope = (DrawScope)arg;
              InfiniteTransition.TransitionAnimationState animation = (InfiniteTransition.TransitionAnimationState) payload;
              // With no animation, the bar gets one flat colour built from shimmerBase with 0.45.
              if (animation == null) {
                  DrawScope.drawRect(scope, Color.copy( AppTheme.colors().shimmerBase, 0.45F), 0L, 0.0F, 126);
              } else {

                  float progress = ((Number)animation.getValue()).floatValue();
                  // Each bar's shimmer is shifted by its index
                  float shift = (index * 0.12F + progress) % 1.0F * 3.0F - 1.0F;
                  float startX = Size.getWidth(scope.getSize()) * shift;
                  Brush.Companion brushFactory = Brush.Companion;
                  Color[] colors = new Color[3];
                  colors[0] = new Color(Color.copy( AppTheme.colors().shimmerBase, 0.45F));
                  colors[1] = new Color(Color.copy(  AppTheme.colors().shimmerHighlight, 0.28F));
                  colors[2] = new Color(Color.copy(   AppTheme.colors().shimmerBase, 0.45F));
                  DrawScope.drawRect(scope, Brush.Companion.horizontalGradient(brushFactory, CollectionsKt.listOf(colors), startX, Size.getWidth(scope.getSize()) + startX), 0L, 0L, 0.0F, null, 0, 126);
              }

              return Unit.INSTANCE;
          }
      }

      // Every other kind, including kind 2 from the String constructor, needs a SemanticsPropertyReceiver argument
      // and a String payload.
      SemanticsPropertiesKt.setStateDescription((SemanticsPropertyReceiver)arg, index + (String)this.payload);
      return Unit.INSTANCE;
  }
}
