// Plain stand-in for NeoForge's IPayloadHandler (stubs/, not NeoForge's code).
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
