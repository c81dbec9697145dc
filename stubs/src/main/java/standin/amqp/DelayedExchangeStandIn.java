// Stand-in for RabbitMQ's delayed-message exchange plugin (rabbitmq_delayed_message_exchange), which Debian's broker does not ship:
// an exchange of type "x-delayed-message" is declared as the plain type its "x-delayed-type" argument names, and a message sent to it
// with an "x-delay" header (milliseconds) is held in this process for that long, then published. Held messages are lost on a restart.
package standin.amqp;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.amqp.core.CustomExchange;
import org.springframework.amqp.core.DeclarableCustomizer;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.connection.ConnectionFactory;
import org.springframework.amqp.rabbit.connection.CorrelationData;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.amqp.RabbitAutoConfiguration;
import org.springframework.boot.autoconfigure.amqp.RabbitTemplateConfigurer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@AutoConfigureBefore(RabbitAutoConfiguration.class)
public class DelayedExchangeStandIn {

    static final String DELAYED_TYPE = "x-delayed-message";

    /** Names of the exchanges declared as delayed ones. */
    static final Set<String> DELAYED_EXCHANGES = ConcurrentHashMap.newKeySet();

    @Bean
    public DeclarableCustomizer delayedExchangeAsPlainType() {
        return declarable -> {
            if (declarable instanceof CustomExchange && DELAYED_TYPE.equals(((CustomExchange) declarable).getType())) {
                CustomExchange delayed = (CustomExchange) declarable;
                Map<String, Object> arguments = new HashMap<>(delayed.getArguments());
                Object type = arguments.remove("x-delayed-type");
                DELAYED_EXCHANGES.add(delayed.getName());
                return new CustomExchange(delayed.getName(), type == null ? "direct" : type.toString(),
                        delayed.isDurable(), delayed.isAutoDelete(), arguments);
            }
            return declarable;
        };
    }

    @Bean
    public RabbitTemplate rabbitTemplate(RabbitTemplateConfigurer configurer, ConnectionFactory connectionFactory) {
        RabbitTemplate template = new DelayingRabbitTemplate();
        configurer.configure(template, connectionFactory);
        return template;
    }

    /** Holds a message sent to a delayed exchange for its x-delay, then publishes it. */
    static class DelayingRabbitTemplate extends RabbitTemplate {

        private final ScheduledExecutorService held = Executors.newSingleThreadScheduledExecutor();

        @Override
        public void send(String exchange, String routingKey, Message message, CorrelationData correlationData) {
            Object delay = message.getMessageProperties().getHeaders().get("x-delay");
            long millis = delay instanceof Number ? ((Number) delay).longValue() : 0;
            if (millis > 0 && exchange != null && DELAYED_EXCHANGES.contains(exchange)) {
                // Unlike RabbitTemplate.send, this returns before the message is published, and an
                // exception from the later send stays in the discarded future, so the caller never
                // sees it.
                held.schedule(() -> super.send(exchange, routingKey, message, correlationData), millis, TimeUnit.MILLISECONDS);
            } else {
                super.send(exchange, routingKey, message, correlationData);
            }
        }
    }
}
