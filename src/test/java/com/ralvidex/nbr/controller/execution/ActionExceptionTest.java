/*
 * Tests for ActionException, whose message and critical flag default from its FailureReason, and
 * whose event, hint and transporter details are set by chained setters. They also cover the static
 * search for transporter details along a cause chain and the FailureReason range check
 * isTapeIssue. Each test builds its own exceptions, so no state is shared between tests.
 */
package com.ralvidex.nbr.controller.execution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.company.product.api.plugin.factory.services.notification.PluginEventHolder;
import com.ralvidex.nbr.controller.execution.ActionException.FailureReason;
import org.junit.Test;

public class ActionExceptionTest
{
    @Test
    public void constructorsTakeTheReasonsTextAndFlagUnlessGivenAMessage()
    {
        Throwable cause = new IllegalStateException("inner");

        // With no message given, getMessage returns the reason's own text, and the flag follows
        // the reason: false for this one, true for SSH_CONNECTION and STOPPED.
        ActionException plain = new ActionException(FailureReason.TRANSPORTER_TARGET_HOST_LOST);
        assertEquals("Target host connection lost", plain.getMessage());
        assertFalse(plain.isCritical());

        ActionException withMessage = new ActionException(FailureReason.SSH_CONNECTION, "own text");
        assertEquals("own text", withMessage.getMessage());
        assertSame(FailureReason.SSH_CONNECTION, withMessage.getReason());
        assertTrue(withMessage.isCritical());

        ActionException withCause = new ActionException(FailureReason.SSH_COMMAND_TIMEOUT, cause);
        assertEquals("SSH command execution timeout", withCause.getMessage());
        assertSame(cause, withCause.getCause());
        assertFalse(withCause.isCritical());

        ActionException withBoth = new ActionException(FailureReason.STOPPED, "own text", cause);
        assertEquals("own text", withBoth.getMessage());
        assertSame(FailureReason.STOPPED, withBoth.getReason());
        assertSame(cause, withBoth.getCause());
        assertTrue(withBoth.isCritical());
    }

    @Test
    public void setCriticalChangesThatInstanceOnly()
    {
        ActionException changed = new ActionException(FailureReason.SSH_CONNECTION);
        changed.setCritical(false);

        assertFalse(changed.isCritical());
        // A fresh exception with the same reason is still critical, so setCritical does not change
        // the value stored on the enum constant.
        assertTrue(new ActionException(FailureReason.SSH_CONNECTION).isCritical());
    }

    @Test
    public void detailsChainOntoConstructionAndComeBackWhenCaught()
    {
        PluginEventHolder event = new PluginEventHolder();
        Object hint = new Object();
        try {
            // Each setter returns the exception itself, so the calls can chain inside the throw
            // expression.
            throw new ActionException(FailureReason.TRANSPORTER_INTERNAL_ERROR)
                    .setEvent(event).setHint(hint).setTransporterDetails("disk 7");
        } catch (ActionException e) {
            assertSame(event, e.getEvent());
            assertSame(hint, e.getHint());
            assertEquals("disk 7", e.getTransporterDetails());
        }
    }

    @Test
    public void findTransporterDetailsSearchesTheCauseChainFromOutside()
    {
        ActionException inner = new ActionException(FailureReason.TRANSPORTER_INTERNAL_ERROR).setTransporterDetails("x");
        // An empty string counts as no details, so the search goes past it to the inner "x".
        ActionException empty = new ActionException(FailureReason.NESTED, inner).setTransporterDetails("");
        RuntimeException wrapper = new RuntimeException(empty);
        assertEquals("x", ActionException.findTransporterDetails(wrapper));

        // The outermost non-empty details win: "y" here is found before the deeper "x".
        ActionException outer = new ActionException(FailureReason.NESTED, wrapper).setTransporterDetails("y");
        assertEquals("y", ActionException.findTransporterDetails(outer));

        assertNull(ActionException.findTransporterDetails(null));
        // A chain whose only ActionException has no details gives null rather than an empty
        // string.
        assertNull(ActionException.findTransporterDetails(new RuntimeException(new ActionException(FailureReason.NESTED))));
    }

    @Test
    public void findTransporterDetailsLooksAtMostThirtyTwoThrowablesDeep()
    {
        Throwable chain = new ActionException(FailureReason.TRANSPORTER_INTERNAL_ERROR).setTransporterDetails("deep");
        // One ActionException plus 31 wrappers makes 32 throwables, so the details are still
        // found; one more wrapper makes 33 and the search returns null.
        for (int i = 1; i < 32; i++)
            chain = new RuntimeException(chain);
        assertEquals("deep", ActionException.findTransporterDetails(chain));
        assertNull(ActionException.findTransporterDetails(new RuntimeException(chain)));
    }

    @Test
    public void isTapeIssueHoldsFromOneBoundToTheOtherBothIncluded()
    {
        // The reasons in the first group must count as tape issues, taken from both ends of the
        // range and one in between. The reasons in the second group fall outside it.
        assertTrue(FailureReason.TAPE_MEDIA_DEVICE_BUSY.isTapeIssue());
        assertTrue(FailureReason.ACCESS_DENIED.isTapeIssue());
        assertTrue(FailureReason.TAPE_BLOCKSIZE_NOT_SUPPORTED.isTapeIssue());

        assertFalse(FailureReason.NO_ITEMS_FOR_BACKUP.isTapeIssue());
        assertFalse(FailureReason.CONNECTION_NOT_SECURE.isTapeIssue());
        assertFalse(FailureReason.TAPE_DRIVE_NOT_REPORTED.isTapeIssue());
    }
}
