// Stand-in for the crypto library's key factory provider.
package unnamed;

import java.security.Provider;

public interface KeyFactoryProvider {
    Object getKeyFactory(String algorithm, Provider provider);
}
