// Stand-in for a library's object factory (a supplier of new instances).
package factory;

public interface ObjectFactory {
    Object construct();
}
