/*
 * Handles the two commands of an alert. The install command asks the midlet's payment support to
 * restore purchases, and the exit command destroys the midlet. Commands are matched by identity,
 * so only the exact instances given to the constructor have any effect.
 */
package MelnoVio;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class InstallAlertListener implements CommandListener {
   private final ApplicationMidlet midlet;
   private final Command installCommand;
   private final Command exitCommand;

   InstallAlertListener(ApplicationMidlet midlet, Command installCommand, Command exitCommand) {
      this.midlet = midlet;
      this.installCommand = installCommand;
      this.exitCommand = exitCommand;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.installCommand) {
         try {
            // Failures are only printed; the alert stays as it is and no retry is made.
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
