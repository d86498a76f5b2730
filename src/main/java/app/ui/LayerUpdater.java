/*
 * Applies the current value of one state holder to the object it is invoked with, and variant
 * picks which setter is called. Variants 1 and 3, and any value outside 0 to 6, call n. Variants
 * 4, 5 and 6 pass the value to both p and q, and variant 0 calls a. Variant 2 instead casts the
 * argument to k0.f_2 and passes field a of the state's i0.B_2 value to k0.f_2.t.
 */
package app.ui;

public final class LayerUpdater implements X1.c_2 {
  public final int variant;

  /**
   * Read on every invoke, so the value current at call time is used. It must hold a Number for
   * every variant except 2, which needs an i0.B_2.
   */
  public final P.l1_2 valueState;
  
  public LayerUpdater(final P.l1_2 valueState, int variant) {
    this.variant = variant;
    this.valueState = valueState;
  }

  
  @Override
  public final Object invoke(final Object target) {
    switch (this.variant) {
      case 0: {
        i0.m0_2 layer = (i0.m0_2) target;
        
        layer.a(((Number) this.valueState.getValue()).floatValue());
        return J1.G.a;
      }
      
      case 1: {
        i0.m0_2 layer = (i0.m0_2) target;
        
        layer.n(((Number) this.valueState.getValue()).floatValue());
        return J1.G.a;
      }
      
      case 2: {
        k0.f_2 scope = (k0.f_2) target;
        
        k0.f_2.t(scope, ((i0.B_2) this.valueState.getValue()).a, 0L, 0.0F, 126);
        return J1.G.a;
      }
      
      case 3: {
        i0.m0_2 layer = (i0.m0_2) target;
        
        layer.n(((Number) this.valueState.getValue()).floatValue());
        return J1.G.a;
      }
      
      case 4: {
        i0.m0_2 layer = (i0.m0_2) target;
        
        layer.p(((Number) this.valueState.getValue()).floatValue());
        layer.q(((Number) this.valueState.getValue()).floatValue());
        return J1.G.a;
      }
      
      case 5: {
        i0.m0_2 layer = (i0.m0_2) target;
        
        layer.p(((Number) this.valueState.getValue()).floatValue());
        layer.q(((Number) this.valueState.getValue()).floatValue());
        return J1.G.a;
      }
      
      case 6: {
        i0.m0_2 layer = (i0.m0_2) target;
        
        layer.p(((Number) this.valueState.getValue()).floatValue());
        layer.q(((Number) this.valueState.getValue()).floatValue());
        return J1.G.a;
      }
    }
    
    i0.m0_2 layer = (i0.m0_2) target;
    
    layer.n(((Number) this.valueState.getValue()).floatValue());
    return J1.G.a;
  }
}
