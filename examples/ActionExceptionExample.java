import com.company.product.api.plugin.factory.services.notification.PluginEventHolder;
import com.ralvidex.nbr.controller.execution.ActionException;
import com.ralvidex.nbr.controller.execution.ActionException.FailureReason;

/*
 * A caller's use of ActionException: throw one tagged with a reason and details, wrap it, catch the
 * wrapper and recover what the failure carried. Run after the build with
 * java -cp target/classes examples/ActionExceptionExample.java
 */
public class ActionExceptionExample
{
    public static void main(String[] args)
    {
        try {
            try {
                throw new ActionException(FailureReason.TRANSPORTER_TARGET_HOST_LOST)
                        .setEvent(new PluginEventHolder())
                        .setHint("retry later")
                        .setTransporterDetails("connection reset after 512 MiB");
            } catch (ActionException e) {
                throw new RuntimeException("backup job failed", e);
            }
        } catch (RuntimeException wrapper) {
            ActionException failure = (ActionException) wrapper.getCause();
            System.out.println("reason: " + failure.getReason());
            System.out.println("critical: " + failure.isCritical());
            System.out.println("message: " + failure.getMessage());
            System.out.println("details: " + ActionException.findTransporterDetails(wrapper));
        }
    }
}
