<#import "/lib.ftl" as l>
<@l.page title="Resource video disciplines">
<@l.model/>
</@l.page>
