package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import fun.harshit.keelmail.KeelMailApp;
import fun.harshit.keelmail.MainActivity;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class ActionDispatcher implements Function0 {
  public final int kind;

  public final Object target;
  
  public ActionDispatcher(final Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  
  @Override
  public final Object invoke() {
    // kind picks the action and also fixes what type target must be. A mismatch fails the cast.
    switch (this.kind) {
      case 0:
        Context context = (Context) this.target;
        
        // Any failure while starting the activity goes to ResultKt.createFailure instead of propagating, and
        // Unit.INSTANCE is still returned.
        try {
          String text = "appstore://app.example/mailapp";
          
          Uri uri = Uri.parse(text);
          
          text = "android.intent.action.VIEW";
          
          // 268435456 is FLAG_ACTIVITY_NEW_TASK
          context.startActivity((new Intent(text, uri)).addFlags(268435456));
        } catch (Throwable error) {
          ResultKt.createFailure(error);
        }
        
        return Unit.INSTANCE;
      
      case 1:
        CharSequence label = (CharSequence) ((DispatchAction) this.target).invoke();
        // When StringsKt.isBlank accepts the label, "unknown" is returned in its place.
        if (StringsKt.isBlank(label)) {
          label = "unknown";
        }
        
        return (String) label;
      
      case 2:
        return KeelMailApp.runStartup((KeelMailApp) this.target);
      
      case 3:
        return MainActivity.recreateActivity((MainActivity) this.target);
    }
    
    // Any kind other than 0 to 3 goes to SerialDescriptorImpl._hashCode_delegate$lambda$1, so target must then be a
    // SerialDescriptorImpl.
    return SerialDescriptorImpl._hashCode_delegate$lambda$1((SerialDescriptorImpl) this.target);
  }
}
