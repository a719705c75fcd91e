/*
 * Starts the Spring Boot application with caching turned on; only interfaces under
 * ixrano.platform6 that carry MyBatisRepository are registered as MyBatis mappers, so a mapper
 * interface without that annotation is never found.
 */
package ixrano.platform6;

import ixrano.platform6.core.mybatis.MyBatisRepository;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;

@SpringBootApplication
@EnableCaching
@MapperScan(basePackages = "ixrano.platform6", annotationClass = MyBatisRepository.class)
public class Platform6Application {

    public static void main(String[] args) {
        SpringApplication.run(Platform6Application.class, args);
    }
}
