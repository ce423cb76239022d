// Stand-in: the batch of events that Firebase's event transport uploads.
package protocol;

public class Payload {
}
