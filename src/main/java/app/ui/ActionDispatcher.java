/*
 * Runs one of five actions chosen by kind and returns that action's result. Kind 0 opens a fixed
 * URI with a view intent from a Context. Kind 1 returns a label from a DispatchAction, or
 * "unknown" when f2.u_2.U0 returns true for it. Kinds 2 and 3 pass the target to static app and
 * activity helpers, and any other kind goes to SerialDescriptorImpl.a.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fun.harshit.keelmail.KeelMailApp;
import fun.harshit.keelmail.MainActivity;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

public final class ActionDispatcher implements X1.a_2 {
  public final int kind;

  /**
   * Cast to a different type for each kind in invoke, so it must match the type its kind expects
   * or a ClassCastException follows.
   */
  public final Object target;
  
  public ActionDispatcher(final Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  
  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        Context context = (Context) this.target;
        
        try {
          String text = "appstore://app.example/mailapp";
          
          Uri uri = Uri.parse(text);
          
          text = "android.intent.action.VIEW";
          
          // 268435456 is FLAG_ACTIVITY_NEW_TASK
          context.startActivity((new Intent(text, uri)).addFlags(268435456));
        } catch (Throwable error) {
          // Errors from building the intent or from startActivity go to r0.f_2.m instead of
          // propagating, and the branch still returns J1.G.a.
          r0.f_2.m(error);
        }
        
        return J1.G.a;
      
      case 1:
        CharSequence label = (CharSequence) ((DispatchAction) this.target).invoke();
        if (f2.u_2.U0(label)) {
          label = "unknown";
        }
        
        return (String) label;
      
      case 2:
        return KeelMailApp.runStartup((KeelMailApp) this.target);
      
      case 3:
        return MainActivity.recreateActivity((MainActivity) this.target);
    }
    
    return SerialDescriptorImpl.a((SerialDescriptorImpl) this.target);
  }
}
