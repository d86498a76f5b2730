package app.ui;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies the current valueState value to the target chosen by variant. The value is read on every
 * invoke, so a state change shows on the next call.
 */
public final class LayerUpdater implements Function1 {
  public final int variant;

  public final State valueState;
  
  public LayerUpdater(final State valueState, int variant) {
    this.variant = variant;
    this.valueState = valueState;
  }

  
  @Override
  public final Object invoke(final Object target) {
    switch (this.variant) {
      case 0: {
        GraphicsLayerScope layer = (GraphicsLayerScope) target;
        
        layer.setAlpha(((Number) this.valueState.getValue()).floatValue());
        return Unit.INSTANCE;
      }
      
      case 1: {
        GraphicsLayerScope layer = (GraphicsLayerScope) target;
        
        layer.n(((Number) this.valueState.getValue()).floatValue());
        return Unit.INSTANCE;
      }
      
      // Variant 2 is the only one that takes a DrawScope scope. It also expects valueState to hold an
      // Color rather than a Number.
      case 2: {
        DrawScope scope = (DrawScope) target;
        
        DrawScope.drawRect(scope, ((Color) this.valueState.getValue()).getValue(), 0L, 0.0F, 126);
        return Unit.INSTANCE;
      }
      
      case 3: {
        GraphicsLayerScope layer = (GraphicsLayerScope) target;
        
        layer.n(((Number) this.valueState.getValue()).floatValue());
        return Unit.INSTANCE;
      }
      
      // Variants 4 to 6 pass the same value to both p and q.
      case 4: {
        GraphicsLayerScope layer = (GraphicsLayerScope) target;
        
        layer.setScaleX(((Number) this.valueState.getValue()).floatValue());
        layer.setScaleY(((Number) this.valueState.getValue()).floatValue());
        return Unit.INSTANCE;
      }
      
      case 5: {
        GraphicsLayerScope layer = (GraphicsLayerScope) target;
        
        layer.setScaleX(((Number) this.valueState.getValue()).floatValue());
        layer.setScaleY(((Number) this.valueState.getValue()).floatValue());
        return Unit.INSTANCE;
      }
      
      case 6: {
        GraphicsLayerScope layer = (GraphicsLayerScope) target;
        
        layer.setScaleX(((Number) this.valueState.getValue()).floatValue());
        layer.setScaleY(((Number) this.valueState.getValue()).floatValue());
        return Unit.INSTANCE;
      }
    }
    
    // Any variant outside 0 to 6 falls through to the same call as variants 1 and 3.
    GraphicsLayerScope layer = (GraphicsLayerScope) target;
    
    layer.n(((Number) this.valueState.getValue()).floatValue());
    return Unit.INSTANCE;
  }
}
