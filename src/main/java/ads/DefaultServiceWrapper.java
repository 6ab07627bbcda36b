/*
 * A message builder that starts from the default ServiceMessage instance, whichever of the two
 * constructors is called.
 */
package ads;

public final class DefaultServiceWrapper extends MessageBuilderBase implements MessageAccessor {
   public DefaultServiceWrapper() {
      super(ServiceMessage.defaultInstance());
   }

   public DefaultServiceWrapper(BuilderSeed seed) {
      super(ServiceMessage.defaultInstance());
   }
}
