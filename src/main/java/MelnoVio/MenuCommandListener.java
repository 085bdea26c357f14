package MelnoVio;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class MenuCommandListener implements CommandListener {
   private final ApplicationMidlet midlet;
   private final Command actionCommand;
   private final Command exitCommand;

   MenuCommandListener(ApplicationMidlet midlet, Command actionCommand, Command exitCommand) {
      this.midlet = midlet;
      this.actionCommand = actionCommand;
      this.exitCommand = exitCommand;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.actionCommand) {
         try {
            ApplicationMidlet.getPaymentSupport(this.midlet).restorePurchases();
         } catch (IllegalStateException e) {
            e.printStackTrace();
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }
      }

      if(command == this.exitCommand) {
         this.midlet.notifyDestroyed();
      }

   }
}
